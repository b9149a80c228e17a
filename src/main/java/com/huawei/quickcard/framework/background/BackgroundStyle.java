/*
 * Mutable holder of background image settings, with defaults already in place: size strings of
 * "100%", both positions at -1, zero-dp offsets and repeat "repeat". BorderBitmapDrawable keeps
 * one instance, creating it on the first getStyle() call, and passes it to DrawableUtils to work
 * out the size, position and repeat flags before drawing.
 */
package com.huawei.quickcard.framework.background;

import com.huawei.quickcard.framework.unit.LengthUnit;
import com.huawei.quickcard.framework.unit.LengthValue;

/**
 * Size, position and repeat settings of a background image.
 */

public class BackgroundStyle {
    // background image size
    private String width = "100%";
    /**
     * Sizes are kept as strings, so percentage text such as the default "100%" is stored as given.
     */
    private String height = "100%";

    // background image position
    private int positionX = -1;
    /**
     * Offsets start as zero-dp values rather than null, so their getters return a value until a
     * setter replaces it.
     */
    private LengthValue positionXOffset = new LengthValue(0f, LengthUnit.DP);
    private int positionY = -1;
    private LengthValue positionYOffset = new LengthValue(0f, LengthUnit.DP);

    // background image repeat type, "repeat" by default
    private String repeat = "repeat";

    public String getHeight() {
        return height;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionXOffset(LengthValue positionXOffset) {
        this.positionXOffset = positionXOffset;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public void setPositionYOffset(LengthValue positionYOffset) {
        this.positionYOffset = positionYOffset;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public LengthValue getPositionXOffset() {
        return positionXOffset;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public int getPositionY() {
        return positionY;
    }

    public LengthValue getPositionYOffset() {
        return positionYOffset;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getWidth() {
        return width;
    }
}
