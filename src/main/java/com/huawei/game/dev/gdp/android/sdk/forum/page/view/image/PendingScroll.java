package com.huawei.game.dev.gdp.android.sdk.forum.page.view.image;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A zoom animation around a focus point: the view asks on each frame for the scale to show.
 */
public class PendingScroll {
    private static final long DURATION_MS = 250L;

    private final Interpolator interpolator = new DecelerateInterpolator();

    private float fromScale;

    private float toScale;

    private float currentScale;

    private int focusX;

    private int focusY;

    private long startTime;

    private boolean running;

    /**
     * Starts zooming from one scale to another around a point of the view.
     *
     * @param from   scale now
     * @param to     scale to reach
     * @param focusX focus x in view pixels
     * @param focusY focus y in view pixels
     */
    public void start(float from, float to, int focusX, int focusY) {
        this.fromScale = from;
        this.toScale = to;
        this.currentScale = from;
        this.focusX = focusX;
        this.focusY = focusY;
        this.startTime = SystemClock.uptimeMillis();
        this.running = true;
    }

    /**
     * Moves the animation to the current time.
     *
     * @return true while a scale is to be applied this frame
     */
    public boolean computeScale() {
        if (!running) {
            return false;
        }
        float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION_MS);
        currentScale = fromScale + (toScale - fromScale) * interpolator.getInterpolation(progress);
        if (progress >= 1f) {
            running = false;
        }
        return true;
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public int getFocusX() {
        return focusX;
    }

    public int getFocusY() {
        return focusY;
    }
}
