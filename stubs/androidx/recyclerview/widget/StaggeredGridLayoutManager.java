// Stand-in for androidx.recyclerview StaggeredGridLayoutManager (outside library, not served).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Lays items out in spans; each item goes to the span that ends first. */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int spanCount;
    private int orientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    int orientation() {
        return orientation;
    }

    @Override
    int spans() {
        return spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return orientation == VERTICAL
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) {
            recyclerView.scrollToPositionWithOffset(position, offset);
        }
    }

    public int[] findFirstVisibleItemPositions(int[] into) {
        return collect(into, false, 0);
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        return collect(into, false, 1);
    }

    public int[] findFirstCompletelyVisibleItemPositions(int[] into) {
        return collect(into, true, 0);
    }

    public int[] findLastCompletelyVisibleItemPositions(int[] into) {
        return collect(into, true, 1);
    }

    private int[] collect(int[] into, boolean completely, int which) {
        if (into == null) {
            into = new int[spanCount];
        } else if (into.length < spanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. "
                    + "Expected:" + spanCount + ", array size:" + into.length);
        }
        for (int s = 0; s < spanCount; s++) {
            into[s] = visibleRange(completely, s)[which];
        }
        return into;
    }

    /** Item layout parameters with the full-span flag. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }

        public boolean isFullSpan() {
            return fullSpan;
        }

        public final int getSpanIndex() {
            return spanIndex;
        }
    }
}
