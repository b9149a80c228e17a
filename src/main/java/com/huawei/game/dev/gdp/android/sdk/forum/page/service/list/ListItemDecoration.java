package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of the two-column staggered list on the plate and search pages: half a gap on each side of
 * an item, so neighbouring columns are one gap apart, and one gap below each item.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap between items, in dp.
     */
    private static final int GAP_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = (int) (GAP_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(gap / 2, 0, gap / 2, gap);
    }
}
