// Stand-in for androidx.recyclerview StaggeredGridLayoutManager (outside library, not served).
package androidx.recyclerview.widget;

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

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Unlike the library, which keeps the position as pending and applies it at the next layout,
     * this stub drops the request while no RecyclerView is attached.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) {
            recyclerView.scrollToPositionWithOffset(position, offset);
        }
    }

    public int[] findFirstVisibleItemPositions(int[] into) {
        return collect(into, 0);
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        return collect(into, 1);
    }

    private int[] collect(int[] into, int which) {
        if (into == null) {
            into = new int[spanCount];
        } else if (into.length < spanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. "
                    + "Expected:" + spanCount + ", array size:" + into.length);
        }
        for (int s = 0; s < spanCount; s++) {
            into[s] = visibleRange(s)[which];
        }
        return into;
    }
}
