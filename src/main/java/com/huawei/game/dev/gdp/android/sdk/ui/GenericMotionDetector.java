package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * class of generic motion detector
 */
public class GenericMotionDetector {

    /**
     * logging tag
     */
    private static final String TAG = "HwGenericEventDetector";

    /**
     * base scale
     */
    private static final int BASE_DP_SCALE = 64;

    /**
     * mean base scroll offset
     */
    private static final float BASE_OFFSET = 0.0f;

    /**
     * fling listener
     */
    private FlingListener flingListener = null;

    /**
     * pixel scroll listener
     */
    private PixelScrollListener pixelScrollListener = null;

    /**
     * scroll listener
     */
    private ScrollListener scrollListener = null;

    /**
     * last x-axis position
     */
    private float lastX = -1;

    /**
     * last y-axis position
     */
    private float lastY = -1;

    /**
     * touch slop
     */
    private float touchSlop = 0;

    /**
     * horizontal scale
     */
    private float horizontalScale = 0;

    /**
     * vertical scale
     */
    private float verticalScale = 0;

    /**
     * scale factor
     */
    private float scaleFactor = 1.0F;

    /**
     * constructor
     *
     * @param context android context
     */
    public GenericMotionDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // ViewConfiguration only offers scaled scroll factors from API 26. Older versions use 64dp
        // per scroll unit, for example 192 px at density 3.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Resources res = context.getResources();
            // Returning early leaves both scales at 0, so every computed scroll offset rounds to
            // 0.
            if (res == null) {
                Log.e(TAG, "HwGenericEventDetector fail to call getResources.");
                return;
            }
            DisplayMetrics metrics = res.getDisplayMetrics();
            if (metrics == null) {
                Log.e(TAG, "HwGenericEventDetector fail to call getDisplayMetrics.");
                return;
            }

            horizontalScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BASE_DP_SCALE, metrics);
            verticalScale = horizontalScale;
        } else {
            horizontalScale = configuration.getScaledHorizontalScrollFactor();
            verticalScale = configuration.getScaledVerticalScrollFactor();
        }

        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * base scroll offset
     *
     * @return base offset
     */
    public float getBaseOffset() {
        return BASE_OFFSET;
    }

    /**
     * get horizontal scale
     *
     * @return horizontal
     */
    public float getHorizontalScale() {
        return horizontalScale * scaleFactor;
    }

    /**
     * get vertical scale
     *
     * @return vertical scale
     */
    public float getVerticalScale() {
        return verticalScale * scaleFactor;
    }

    private boolean isWithinSlop(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        // Inside means within touchSlop of the last point on both axes, with the bounds inclusive.
        if (lastX - touchSlop > currentX
            || currentX > lastX + touchSlop
            || lastY - touchSlop > currentY
            || currentY > lastY + touchSlop) {
            return false;
        }
        return true;
    }

    /**
     * set scale ratio
     *
     * @param factor ratio
     */
    public void setScaleFactor(float factor) {
        this.scaleFactor = factor;
    }

    /**
     * set the scale factor according to the mode
     *
     * @param mode mode
     */
    public void setScaleFactorByMode(int mode) {
        // Only mode 2 slows scrolling, to 0.6; every other mode restores 1.0.
        switch (mode) {
            case 0:
                this.scaleFactor = 1.0F;
                break;
            case 1:
                this.scaleFactor = 1.0F;
                break;
            case 2:
                this.scaleFactor = 0.6F;
                break;
            default:
                this.scaleFactor = 1.0F;
                break;
        }
    }

    /**
     * interface sets the view and scroll listener.
     *
     * @param view          view
     * @param scrollListener listener
     */
    public void setScrollListener(View view, ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * interface sets the listener function callback true: event processed
     * false: event not processed
     *
     * @param flingListener swing listener
     */
    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * interface sets the pixel scroll listener function callback true: event
     * processed false: event not processed
     *
     * @param pixelScrollListener pixel scroll listener
     */
    public void setPixelScrollListener(PixelScrollListener pixelScrollListener) {
        this.pixelScrollListener = pixelScrollListener;
    }

    /**
     * the touch event.
     *
     * @param event motion event
     * @return whether the event was handled
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (scrollListener == null) {
            return false;
        }

        boolean withState = Float.compare(lastX, -1) == 0
            && Float.compare(lastY, -1) == 0;
        if (withState) {
            return handleScroll(event);
        }

        if (!isWithinSlop(event)) {
            lastX = -1;
            lastY = -1;
            return false;
        }

        return handleScroll(event);
    }

    /**
     * get scale factor
     *
     * @return factor
     */
    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * scroll detect
     *
     * @param event motion event
     * @return true or false
     */
    public boolean handleScroll(MotionEvent event) {
        // Only pointer-class ACTION_SCROLL events, such as mouse wheels, are handled.
        if (!event.isFromSource(InputDevice.SOURCE_CLASS_POINTER) || event.getAction() != MotionEvent.ACTION_SCROLL) {
            return false;
        }

        // The x-axis sliding distance is positive toward the right.
        final float scrollX = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
        final float scrollY = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        boolean scrollXZero = Float.compare(scrollX, 0.0f) == 0;
        // Only an event with no movement on either axis is rejected.
        boolean scrollYBelowZero = Float.compare(scrollY, 0.0f) == 0;
        if (scrollXZero && scrollYBelowZero) {
            return false;
        }

        // Horizontal movement wins when present. Otherwise the vertical value is negated, so a
        // wheel value of 1.0 gives a speed of -1.0.
        float speed = Float.compare(scrollX, 0.0f) == 0 ? -scrollY : scrollX;
        // The listeners are tried in order fling, pixel scroll, scroll; the first one returning
        // true consumes the event.
        if (flingListener != null && flingListener.onFling(speed, event)) {
            return true;
        }

        // The cast applies to the negated value before multiplying, so fractions truncate toward
        // zero: 0.5 becomes 0.
        if (pixelScrollListener != null && pixelScrollListener.onPixelScroll(
            (int) -scrollX * 1,
            (int) scrollY * 1, event)) {
            return true;
        }

        if (scrollListener == null) {
            return false;
        }

        // With a vertical scale of 128 px and factor 0.6, a wheel value of 1.0 gives -76.8, which
        // rounds to -77.
        float horizontal = scrollX * getHorizontalScale();
        float vertical = -scrollY * getVerticalScale();
        final int offsetX = Math.round(horizontal);
        final int offsetY = Math.round(vertical);

        if (scrollListener.onScroll(offsetX, offsetY, event)) {
            // The anchor point is recorded only when none is set yet, so later scrolls keep the
            // first position.
            boolean below = lastX < 0 || lastY < 0;
            if (below) {
                lastX = event.getX();
                lastY = event.getY();
            }

            return true;
        }

        return false;
    }

    /**
     * interface swing listener
     */
    public interface FlingListener {
        /**
         * swing event
         *
         * @param speed event speed
         * @param event motion event
         * @return true or false
         */
        boolean onFling(float speed, MotionEvent event);
    }

    /**
     * interface pixel scroll listener
     */
    public interface PixelScrollListener {
        /**
         * pixel scroll
         *
         * @param offsetX offset on x axis
         * @param offsetY offset on y axis
         * @param event   motion event
         * @return ture or false
         */
        boolean onPixelScroll(int offsetX, int offsetY, MotionEvent event);
    }

    /**
     * interface scroll listener
     */
    public interface ScrollListener {
        /**
         * scroll detect
         *
         * @param offsetX offset on x axis
         * @param offsetY offset on y axis
         * @param event   motion event
         * @return true or false
         */
        boolean onScroll(float offsetX, float offsetY, MotionEvent event);
    }
}
