// Stand-in for the quick-card renderer's BorderStyle (outside library, not served).
package com.huawei.quickcard.framework.border;

/**
 * Border line styles: the general style and one per side. Null is unset.
 */
public class BorderStyle {
    public enum LineStyle {
        SOLID, DOTTED, DASHED
    }

    private LineStyle style;

    private LineStyle leftStyle;

    private LineStyle topStyle;

    private LineStyle rightStyle;

    private LineStyle bottomStyle;

    public void setStyle(LineStyle style) {
        this.style = style;
    }

    public void setSides(LineStyle left, LineStyle top, LineStyle right, LineStyle bottom) {
        this.leftStyle = left;
        this.topStyle = top;
        this.rightStyle = right;
        this.bottomStyle = bottom;
    }

    /**
     * True when all four sides are set and equal.
     */
    public boolean isUniform() {
        return leftStyle != null && leftStyle == topStyle && topStyle == rightStyle && rightStyle == bottomStyle;
    }

    public LineStyle getStyle() {
        return style;
    }

    public LineStyle getLeftStyle() {
        return leftStyle;
    }

    public LineStyle getTopStyle() {
        return topStyle;
    }

    public LineStyle getRightStyle() {
        return rightStyle;
    }

    public LineStyle getBottomStyle() {
        return bottomStyle;
    }
}
