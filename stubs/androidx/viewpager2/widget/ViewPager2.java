// Stand-in for androidx.viewpager2 ViewPager2 (outside library, not served).
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small working ViewPager2: child 0 is a RecyclerView with a LinearLayoutManager whose pages fill
 * it; the current page is scrolled into view, and a drag snaps to the nearest page when it ends.
 */
public final class ViewPager2 extends ViewGroup {
    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    private int offscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            clampCurrentItem();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            clampCurrentItem();
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                dispatchStateChanged(newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int size = pageSize();
                    int offset = layoutManager.getOrientation() == ORIENTATION_HORIZONTAL
                            ? rv.getScrollX() : rv.getScrollY();
                    if (size > 0) {
                        // Unlike the library, which uses a pager snap helper to animate onto a
                        // page before the scroll goes idle, this stub only jumps to the nearest
                        // page once the RecyclerView reports idle.
                        setCurrentItem(Math.round(offset / (float) size), false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int size = pageSize();
                if (size <= 0) {
                    return;
                }
                int offset = layoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? rv.getScrollX() : rv.getScrollY();
                int position = offset / size;
                for (OnPageChangeCallback c : new ArrayList<>(callbacks)) {
                    c.onPageScrolled(position, (offset - position * size) / (float) size, offset - position * size);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int pageSize() {
        return layoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? recyclerView.getWidth()
                : recyclerView.getHeight();
    }

    private void dispatchStateChanged(int state) {
        for (OnPageChangeCallback c : new ArrayList<>(callbacks)) {
            c.onPageScrollStateChanged(state);
        }
    }

    private void clampCurrentItem() {
        RecyclerView.Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1, false);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        // Unlike the library, which smooth-scrolls when smoothScroll is true, as the one-argument
        // form asks, this stub ignores the flag and always jumps to the page.
        layoutManager.scrollToPositionWithOffset(item, 0);
        if (changed) {
            for (OnPageChangeCallback c : new ArrayList<>(callbacks)) {
                c.onPageSelected(item);
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        // Unlike the library, which also requests a layout so the extra pages stay laid out, this
        // stub only stores the limit for getOffscreenPageLimit.
        offscreenPageLimit = limit;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(recyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth());
        int height = Math.max(recyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        if (changed) {
            layoutManager.scrollToPositionWithOffset(currentItem, 0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != recyclerView) {
            throw new IllegalStateException(getClass().getSimpleName() + " does not support direct child views");
        }
    }

    /** Told when pages scroll and when one is selected. */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
