// Stand-in for androidx.viewpager ViewPager (outside library, not served).
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A small working ViewPager: pages side by side, the current one scrolled into view. It keeps the
 * pages within the offscreen limit of the current one; a horizontal drag moves them and snaps to a
 * page on release.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter adapter;
    private int curItem;
    private int offscreenPageLimit = 1;
    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener singleListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    private float lastX;
    private VelocityTracker velocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledPagingTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            // Unlike the library, which also removes every remaining non-decor child after
            // destroying the old pages, this stub leaves only what the adapter's destroyItem
            // removed.
            items.clear();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Unlike the library, which animates to the page when smoothScroll is true, this stub ignores
     * the flag and always jumps straight there.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, false);
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        singleListener = listener;
    }

    /**
     * Unlike the library, which calls the listener from setOnPageChangeListener before the added
     * ones, this stub calls it last.
     */
    private List<OnPageChangeListener> allListeners() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (singleListener != null) {
            all.add(singleListener);
        }
        return all;
    }

    private void setCurrentItemInternal(int item, boolean always) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, count - 1));
        boolean changed = item != curItem;
        // Unlike the library, which returns here without scrolling or calling listeners, this stub
        // still scrolls to the page and reports onPageScrolled.
        if (!changed && !always) {
            scrollToItem(item, false);
            return;
        }
        curItem = item;
        populate();
        scrollToItem(item, changed);
    }

    private void scrollToItem(int item, boolean dispatchSelected) {
        int width = clientWidth();
        scrollTo(item * width, 0);
        if (dispatchSelected) {
            for (OnPageChangeListener l : allListeners()) {
                l.onPageSelected(item);
            }
        }
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrolled(item, 0f, 0);
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    private int clientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrollStateChanged(state);
        }
    }

    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);
        for (ItemInfo ii : new ArrayList<>(items)) {
            if (ii.position < start || ii.position > end) {
                items.remove(ii);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        items.sort((a, b) -> a.position - b.position);
        ItemInfo current = infoForPosition(curItem);
        adapter.setPrimaryItem(this, curItem, current == null ? null : current.object);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    void dataSetChanged() {
        boolean started = false;
        for (ItemInfo ii : new ArrayList<>(items)) {
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(ii);
                if (!started) {
                    adapter.startUpdate(this);
                    started = true;
                }
                adapter.destroyItem(this, ii.position, ii.object);
            } else if (newPos != ii.position) {
                if (ii.position == curItem) {
                    curItem = newPos;
                }
                ii.position = newPos;
            }
        }
        if (started) {
            adapter.finishUpdate(this);
        }
        int count = adapter.getCount();
        // Unlike the library, which moves to a removed or moved current page through its selection
        // path and so reports onPageSelected when the page changes, this stub sets curItem
        // directly and sends no selection callback.
        curItem = Math.max(0, Math.min(curItem, count - 1));
        populate();
        scrollTo(curItem * clientWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = clientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            // Unlike the library, which skips children it cannot match to a page, this stub lays
            // such children out at page 0.
            int position = ii == null ? 0 : ii.position;
            int left = getPaddingLeft() + position * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (scrollState != SCROLL_STATE_DRAGGING) {
            scrollTo(curItem * width, 0);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        return direction < 0 ? getScrollX() > 0 : getScrollX() < (adapter.getCount() - 1) * clientWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                trackVelocity(ev, true);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Unlike the library, this stub never asks child views whether they can scroll by
                // dx before taking the drag from them.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) * 0.5f > Math.abs(dy) && canScrollHorizontally(-(int) dx)) {
                    startDrag(ev);
                    return true;
                }
                trackVelocity(ev, false);
                return false;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent ev) {
        lastX = ev.getX();
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev, ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int width = clientWidth();
                    int max = (adapter.getCount() - 1) * width;
                    int x = Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX())));
                    lastX = ev.getX();
                    scrollTo(x, 0);
                    if (width > 0) {
                        int position = x / width;
                        for (OnPageChangeListener l : allListeners()) {
                            l.onPageScrolled(position, (x - position * width) / (float) width, x - position * width);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Unlike the library, which on cancel returns to the current page, this stub treats
            // cancel like a release and settles on the fling or nearest page.
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int width = Math.max(1, clientWidth());
                    int target;
                    if (Math.abs(velocity) > minFlingVelocity && Math.abs(ev.getX() - downX) > touchSlop) {
                        int page = getScrollX() / width;
                        target = velocity < 0 ? page + 1 : page;
                    } else {
                        // Unlike the library, whose cut-off leans toward the page the drag began
                        // on, this stub rounds at half a page: 1.45 widths settles on page 1, 1.5
                        // on page 2.
                        target = Math.round(getScrollX() / (float) width);
                    }
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItemInternal(target, true);
                }
                return true;
            default:
                return true;
        }
    }

    /** Layout parameters of a page. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /** Told when pages scroll and when one is selected. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** An OnPageChangeListener that does nothing by default. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
