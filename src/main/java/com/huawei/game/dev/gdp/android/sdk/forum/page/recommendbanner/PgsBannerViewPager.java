package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.lang.reflect.Field;

/**
 * Pager of the banner card. It remembers where the last touch went down (the card finds the tapped
 * banner from it), can be locked against swiping when there is one banner, and tells the indicator
 * whether the carousel wraps from the last banner to the first.
 */
public class PgsBannerViewPager extends HwViewPager {
    private static final String TAG = "PgsBannerViewPager";

    private int lastDownRawX;

    private boolean noScroll;

    private boolean supportLoop;

    private boolean springAnimationEnabled = true;

    public PgsBannerViewPager(Context context) {
        super(context);
    }

    public PgsBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownRawX = (int) ev.getRawX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    public int getLastDownRawX() {
        return lastDownRawX;
    }

    /**
     * 设置是否禁止滑动
     *
     * @param noScroll true to ignore swipes
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setSupportLoop(boolean supportLoop) {
        this.supportLoop = supportLoop;
    }

    public boolean isSupportLoop() {
        return supportLoop;
    }

    /**
     * Whether the pager bounces at its ends. The stand-in pager has no bounce, so the choice is only
     * kept.
     *
     * @param enabled boolean
     */
    public void setDynamicSpringAnimaitionEnabled(boolean enabled) {
        this.springAnimationEnabled = enabled;
    }

    /**
     * Uses this scroller for page changes, when the pager keeps its scroller in "mScroller".
     *
     * @param scroller scroller
     */
    public void setScroller(Scroller scroller) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.warn(TAG, "pager has no scroller to replace: " + e.getMessage());
        }
    }
}
