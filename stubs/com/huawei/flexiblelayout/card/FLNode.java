// Stand-in for the card engine's FLNode (outside library, not served).
package com.huawei.flexiblelayout.card;

import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.Visitor;
import com.huawei.flexiblelayout.data.FLNodeData;

/** A cell for node data: buildView makes its view group, buildChildView fills it for the node's children. */
public abstract class FLNode<T extends FLNodeData> extends FLCell<T> {
    protected abstract ViewGroup buildView(FLContext context, T data);

    protected abstract android.view.View buildChildView(FLContext context, T data, ViewGroup view);

    protected int getDefaultWidth(FLayout layout) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getDefaultHeight(FLayout layout) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Offers this node to the visitor; returns false when the visitor stops. */
    public boolean visit(Visitor visitor) {
        return visitor.onVisitNode(this);
    }

    @Override
    void buildCell(FLContext context, T data, ViewGroup parent) {
        ViewGroup view = buildView(context, data);
        if (view != null) {
            setRootView(view);
            if (view.getLayoutParams() == null && context.getFLayout() != null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(getDefaultWidth(context.getFLayout()),
                        getDefaultHeight(context.getFLayout())));
            }
        }
        buildChildView(context, data, view);
    }
}
