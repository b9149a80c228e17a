// Stand-in for the card engine's ContainerNode (outside library, not served).
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.log.Log;

import java.util.ArrayList;
import java.util.List;

/** A node whose children are cells of their own: one per child data, built into the node's view. */
public abstract class ContainerNode<T extends FLNodeData> extends FLNode<T> {
    private static final String TAG = "ContainerNode";

    private final List<FLCell<?>> children = new ArrayList<>();

    private FLEngine engine;

    private T buildingData;

    @Override
    public void performBuild(FLContext context, T data, ViewGroup parent) {
        engine = FLEngine.getInstance(context.getContext());
        buildingData = data;
        try {
            super.performBuild(context, data, parent);
        } finally {
            buildingData = null;
        }
    }

    /** Builds the cell for one child data and adds its view to container; returns that view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected View buildCardView(FLContext context, FLCell cell, FLCardData data, ViewGroup container) {
        cell.performBuild(context, data, container);
        if (buildingData != null) {
            for (int i = 0; i < buildingData.getSize(); i++) {
                if (buildingData.getChild(i) == data) {
                    cell.indexInParent = i;
                }
            }
        }
        View view = cell.getRootView();
        if (view != null && container != null) {
            container.addView(view);
        }
        return view;
    }

    /** Builds one child cell per child data: a node for node data, a card otherwise. */
    @Override
    protected View buildChildView(FLContext context, T data, ViewGroup container) {
        for (int i = 0; i < data.getSize(); i++) {
            FLCardData child = data.getChild(i);
            FLCell<?> cell = child instanceof FLNodeData ? createNode(child.getType()) : createCard(child.getType());
            if (cell != null) {
                buildCardView(context, cell, child, container);
                addChildCard(cell);
            }
        }
        return container;
    }

    protected FLCell<?> createNode(String type) {
        FLCell<?> cell = engine.createCell(type);
        if (cell != null && !(cell instanceof FLNode)) {
            Log.w(TAG, "type " + type + " is not a node");
        }
        return cell;
    }

    protected FLCell<?> createCard(String type) {
        return engine.createCell(type);
    }

    protected void addChildCard(FLCell<?> cell) {
        cell.parentCell = this;
        if (cell.indexInParent < 0) {
            cell.indexInParent = children.size();
        }
        children.add(cell);
    }

    public int getChildCount() {
        return children.size();
    }

    @SuppressWarnings("unchecked")
    public FLCell<FLCardData> getChildAt(int index) {
        return index >= 0 && index < children.size() ? (FLCell<FLCardData>) children.get(index) : null;
    }

    /** Binds each child cell to the child data at the index it was built for. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void setData(FLContext context, FLDataGroup dataGroup, T data) {
        for (FLCell cell : children) {
            FLCardData child = data.getChild(cell.indexInParent);
            if (child != null) {
                cell.performBind(context, dataGroup, child);
            }
        }
    }

    @Override
    protected void unbind(FLContext context) {
        for (FLCell<?> cell : children) {
            cell.performUnbind(context);
        }
    }
}
