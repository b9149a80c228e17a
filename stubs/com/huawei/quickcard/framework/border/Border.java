// Stand-in for the quick-card renderer's Border (outside library, not served).
package com.huawei.quickcard.framework.border;

/**
 * The border of a view: width, color, radius and style, each null when not set.
 */
public class Border {
    private BorderWidth borderWidth;

    private BorderColor borderColor;

    private BorderRadius borderRadius;

    private BorderStyle borderStyle;

    public BorderWidth getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(BorderWidth borderWidth) {
        this.borderWidth = borderWidth;
    }

    public BorderColor getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(BorderColor borderColor) {
        this.borderColor = borderColor;
    }

    public BorderRadius getBorderRadius() {
        return borderRadius;
    }

    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

}
