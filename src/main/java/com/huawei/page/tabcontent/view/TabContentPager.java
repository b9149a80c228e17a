package com.huawei.page.tabcontent.view;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.page.tabcontent.adapter.TabContentAdapter;

/**
 * The abstract pager of tab content.
 *
 * @param <P> type of the wrapped pager
 * @param <A> data adapter of the abstract page Pager
 */
public abstract class TabContentPager<P, A extends TabContentAdapter> {
    /**
     * Interface definition for a callback to be invoked when the tab content pages are scrolled or selected.
     */
    public interface OnPageChangeListener {
        /**
         * This method will be invoked when the current page is scrolled.
         *
         * @param position             Position index of the first page currently being displayed.
         * @param positionOffset       Value indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param position Position index of the new selected page.
         */
        void onPageSelected(int position);

        /**
         * Callback invoked when the scroll state changes.
         *
         * @param state The new scroll state. See {@link TabContentPager#SCROLL_STATE_DRAGGING},
         *              {@link TabContentPager#SCROLL_STATE_IDLE} and {@link TabContentPager#SCROLL_STATE_SETTLING}.
         */
        void onPageScrollStateChanged(int state);
    }

    /**
     * State in which the pager is not scrolling.
     */
    public static final int SCROLL_STATE_IDLE = 0;

    /**
     * State in which the user is dragging the pager.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    /**
     * State in which the pager is settling to a final position without user interaction.
     */
    public static final int SCROLL_STATE_SETTLING = 2;

    private Context context;

    protected P mPager;

    /**
     * Both arguments are required; null for either throws IllegalArgumentException.
     */
    public TabContentPager(Context context, P pager) {
        if (context == null || pager == null) {
            throw new IllegalArgumentException(
                    "TabContentPager created: llegalargument, context: " + context + ", pager = " + pager);
        }
        this.mPager = pager;
        this.context = context;
    }

    public abstract void addPageChangeListener(OnPageChangeListener pageChangeListener);

    public abstract A getAdapter();

    public Context getContext() {
        return context;
    }

    public abstract int getCurrentItem();

    public abstract ViewGroup getView();

    public abstract void removePageChangeListener(OnPageChangeListener pageChangeListener);

    /**
     * Jumps to position shifted by positionOffset, a fraction of a page in [0, 1). It takes the
     * same three values that onPageScrolled reports.
     */
    public abstract void scrollTo(int position, float positionOffset, int positionOffsetPixels);

    public abstract void setAdapter(A contentAdapter);

    public abstract void setCurrentItem(int item, boolean smoothScroll);

    public abstract void setOffscreenPageLimit(int limit);

    /**
     * Accepts "vertical"; other values are treated as horizontal by the default pager.
     */
    public abstract void setOrientation(String orientation);

    public abstract void setSupportLoop(boolean toLoop);

    /**
     * Detaches the adapter from the pager view.
     */
    public abstract void unMountData();

    /**
     * Removes every listener added through addPageChangeListener.
     */
    public abstract void clearPageChangeListeners();

}
