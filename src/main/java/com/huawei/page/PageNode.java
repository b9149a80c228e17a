package com.huawei.page;

import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.card.ContainerNode;
import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * The root node of a page, type "page": the first item of a page's first data group. Its view is a
 * PageView that fills the frame and holds the page's cards and nodes.
 */
public class PageNode extends ContainerNode<FLNodeData> {
    public static final String TYPE = "page";

    @Override
    protected ViewGroup buildView(FLContext flContext, FLNodeData nodeData) {
        PageView pageView = new PageView(flContext.getContext());
        pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return pageView;
    }

    @Override
    protected int getDefaultHeight(FLayout layout) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
