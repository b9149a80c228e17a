// Stand-in for the quick-card renderer's BorderColor (outside library, not served).
package com.huawei.quickcard.framework.border;

import android.text.TextUtils;

/**
 * Border colors as color strings: the general color and one per side. Null is unset.
 */
public class BorderColor {
    private String color;

    private String leftColor;

    private String topColor;

    private String rightColor;

    private String bottomColor;

    public void setColor(String color) {
        this.color = color;
    }

    public void setSides(String left, String top, String right, String bottom) {
        this.leftColor = left;
        this.topColor = top;
        this.rightColor = right;
        this.bottomColor = bottom;
    }

    /**
     * True when all four sides are set and equal.
     */
    public boolean isUniform() {
        return leftColor != null && TextUtils.equals(leftColor, topColor) && TextUtils.equals(topColor, rightColor)
            && TextUtils.equals(rightColor, bottomColor);
    }

    public String getColor() {
        return color;
    }

    public String getLeftColor() {
        return leftColor;
    }

    public String getTopColor() {
        return topColor;
    }

    public String getRightColor() {
        return rightColor;
    }

    public String getBottomColor() {
        return bottomColor;
    }
}
