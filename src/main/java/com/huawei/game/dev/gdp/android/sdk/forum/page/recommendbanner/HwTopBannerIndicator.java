/*
 * Draws one dot per banner under a banner pager and runs its auto carousel. bindViewPager builds
 * the dots and hooks the page listener, which recolours the dots on every page change.
 * startAutoScroll posts nextPage after the interval, and each run advances the pager and posts
 * itself again. Call setAutoPlay(true), setNeedScroll(true) and bindViewPager with more than one
 * banner before startAutoScroll, otherwise schedule posts nothing and no later call retries.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Dots under the banner pager, one per banner, with the current one highlighted. It also drives the
 * carousel: while auto play is on it moves the pager to the next banner after each interval,
 * wrapping to the first when the pager loops.
 */
public class HwTopBannerIndicator extends LinearLayout {
    private static final int DEFAULT_INTERVAL_MS = 3000;

    private static final int DOT_DP = 6;

    private static final int SELECTED_COLOR = Color.WHITE;

    private static final int NORMAL_COLOR = 0x66FFFFFF;

    private PgsBannerViewPager viewPager;

    private int count;

    private int interval = DEFAULT_INTERVAL_MS;

    private boolean needScroll;

    private boolean autoPlay;

    /**
     * True only while nextPage is posted and has not run yet, so startAutoScroll never posts a
     * second copy that would double the pace.
     */
    private boolean running;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that each early return below leaves the carousel stopped and
            // startAutoScroll able to post it again.
            running = false;
            if (!canPlay()) {
                return;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            int pages = adapter == null ? 0 : adapter.getCount();
            int next = viewPager.getCurrentItem() + 1;
            // With 4 pages on page 3, next is 4: a looping pager wraps to page 0, while any other
            // pager stops here without posting again.
            if (next >= pages) {
                if (!viewPager.isSupportLoop()) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            schedule();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }
    };

    public HwTopBannerIndicator(Context context) {
        this(context, null);
    }

    public HwTopBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows one dot per banner and follows the pager's page.
     *
     * @param pager banner pager
     * @param size  banner count
     */
    public void bindViewPager(PgsBannerViewPager pager, int size) {
        // Detaches from the previous pager so its page changes no longer recolour these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        count = size;
        pager.addOnPageChangeListener(pageListener);
        removeAllViews();
        // Dot size in pixels, for example 6 dp at density 3 gives 18 px, with 9 px of margin on
        // each side.
        int dot = (int) (DOT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < size; i++) {
            View view = new View(getContext());
            LayoutParams params = new LayoutParams(dot, dot);
            params.setMargins(dot / 2, 0, dot / 2, 0);
            addView(view, params);
        }
        updateDots(pager.getCurrentItem());
    }

    private void updateDots(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // The guard avoids a modulo by zero. With 3 dots, position 4 highlights dot 1.
            drawable.setColor(count > 0 && i == position % count ? SELECTED_COLOR : NORMAL_COLOR);
            getChildAt(i).setBackground(drawable);
        }
    }

    /**
     * How long the current banner stays before the next one.
     *
     * @param intervalMs milliseconds; 0 or less keeps 3 seconds
     */
    public void setCarouselInterval(int intervalMs) {
        this.interval = intervalMs > 0 ? intervalMs : DEFAULT_INTERVAL_MS;
        // Re-posts the pending callback so the new interval takes effect now, not after the old
        // delay.
        if (running) {
            removeCallbacks(nextPage);
            running = false;
            schedule();
        }
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void startAutoScroll() {
        if (!running) {
            schedule();
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(nextPage);
        running = false;
    }

    private boolean canPlay() {
        // A single banner never auto-plays.
        return autoPlay && needScroll && viewPager != null && count > 1;
    }

    private void schedule() {
        if (!canPlay()) {
            return;
        }
        running = true;
        postDelayed(nextPage, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending callback so it cannot move the pager after the view leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
