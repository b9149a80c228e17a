/*
 * Holds whether a background image repeats horizontally and vertically; BorderBitmapDrawable reads
 * the package-private fields directly to choose between a single placement and tiling along each
 * set axis.
 */
package com.huawei.quickcard.framework.background;

/**
 * Is repeating on the x and y axes.
 *
 */

public class RepeatFlags {
    boolean repeatX;
    boolean repeatY;

    public RepeatFlags(boolean repeatX, boolean repeatY) {
        this.repeatX = true;
        this.repeatY = true;
        this.repeatX = repeatX;
        this.repeatY = repeatY;
    }

    public void setRepeatX(boolean repeatX) {
        this.repeatX = repeatX;
    }

    public boolean isRepeatX() {
        return repeatX;
    }

    public void setRepeatY(boolean repeatY) {
        this.repeatY = repeatY;
    }

    public boolean isRepeatY() {
        return repeatY;
    }
}
