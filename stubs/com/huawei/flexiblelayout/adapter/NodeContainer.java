// Stand-in for the card engine's default view container (outside library, not served).
package com.huawei.flexiblelayout.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

/** The default container: one cell of the item's type (usually a node), built once and bound per item. */
public class NodeContainer implements ViewContainer, Visit {
    private FLCell<FLNodeData> cell;

    private FLNodeData bound;

    private static FLNodeData itemOf(FLDataGroup.Cursor cursor) {
        FLNodeData item = cursor.current();
        return item != null ? item : cursor.next();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View createView(FLContext context, FLDataGroup.Cursor cursor, ViewGroup parent) {
        FLNodeData item = itemOf(cursor);
        if (item != null) {
            cell = (FLCell<FLNodeData>) FLEngine.getInstance(context.getContext()).createCell(item.getType());
        }
        if (cell == null) {
            View empty = new View(context.getContext());
            empty.setVisibility(View.GONE);
            return empty;
        }
        cell.performBuild(context, item, parent);
        return cell.getRootView();
    }

    @Override
    public void setData(FLContext context, FLDataGroup.Cursor cursor) {
        FLNodeData item = itemOf(cursor);
        if (cell == null || item == null) {
            return;
        }
        if (bound != null && bound != item) {
            cell.performUnbind(context);
        }
        bound = item;
        FLDataGroup group = cursor.getDataGroup();
        int previous = group.setBindingIndex(cursor.currentIndex());
        try {
            cell.performBind(context, group, item);
        } finally {
            group.setBindingIndex(previous);
        }
    }

    @Override
    public void unsetData(FLContext context) {
        if (cell != null && bound != null) {
            cell.performUnbind(context);
        }
        bound = null;
    }

}
