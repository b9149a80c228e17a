/*
 * Wraps a RecyclerView to read visible positions and item count, and to set the orientation or
 * scroll with an offset, whichever layout manager is attached.
 */
package com.huawei.page;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.flexiblelayout.adapter.LayoutManagerHelper;

public class RecyclerViewHelper {
    private RecyclerView recyclerView;
    public RecyclerViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int findFirstVisiblePosition() {
       return LayoutManagerHelper.findFirstVisibleItemPosition(recyclerView);
    }

    /**
     * Only linear managers (grid included) and staggered grid managers are changed. Any other
     * manager, or none, makes the call do nothing.
     */
    public void setOrientation(int orientation) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setOrientation(orientation);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).setOrientation(orientation);
        }
    }

    /**
     * Places position offset pixels from the start edge. As with setOrientation, other manager
     * types are ignored.
     */
    public void scrollToPosition(int position, int offset) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    public int findLastVisiblePosition() {
        return LayoutManagerHelper.findLastVisibleItemPosition(recyclerView);
    }

    /**
     * Returns 0 when no layout manager is attached.
     */
    public int getItemCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }
}
