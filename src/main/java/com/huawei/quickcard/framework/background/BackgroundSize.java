/*
 * Holds a float width and height for a background image; BorderBitmapDrawable reads the
 * package-private fields directly and falls back to default drawing when both are negative.
 */
package com.huawei.quickcard.framework.background;

/**
 * Width and height of the background image.
 *
 */

public class BackgroundSize {
    float width;
    float height;

    public BackgroundSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
