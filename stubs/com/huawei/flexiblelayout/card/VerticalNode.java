// Stand-in for the card engine's plain node (outside library, not served).
package com.huawei.flexiblelayout.card;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLNodeData;

/** The cell of type FLayoutSpec.NODE: shows its children one below the other. */
public class VerticalNode extends ContainerNode<FLNodeData> {
    @Override
    protected ViewGroup buildView(FLContext context, FLNodeData data) {
        LinearLayout layout = new LinearLayout(context.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }
}
