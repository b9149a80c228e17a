// Stand-in for the quick-card renderer's BorderWidth (outside library, not served).
package com.huawei.quickcard.framework.border;

/**
 * Border widths in px: the general width and one per side. A negative width is unset.
 */
public class BorderWidth {
    private float width = -1f;

    private float leftWidth = -1f;

    private float topWidth = -1f;

    private float rightWidth = -1f;

    private float bottomWidth = -1f;

    public void setWidth(float width) {
        this.width = width;
    }

    public void setSides(float left, float top, float right, float bottom) {
        this.leftWidth = left;
        this.topWidth = top;
        this.rightWidth = right;
        this.bottomWidth = bottom;
    }

    /**
     * True when all four sides are set and equal.
     */
    public boolean isUniform() {
        return leftWidth >= 0 && leftWidth == topWidth && topWidth == rightWidth && rightWidth == bottomWidth;
    }

    public float getWidth() {
        return width;
    }

    public float getLeftWidth() {
        return leftWidth;
    }

    public float getTopWidth() {
        return topWidth;
    }

    public float getRightWidth() {
        return rightWidth;
    }

    public float getBottomWidth() {
        return bottomWidth;
    }
}
