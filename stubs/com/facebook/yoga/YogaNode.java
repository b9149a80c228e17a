// Stand-in for the quick-card renderer's YogaNode (outside library, not served).
package com.facebook.yoga;

/**
 * Plain holder of the flex values set on a node; no layout is computed.
 */
public class YogaNode {
    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaAlign alignItems = YogaAlign.STRETCH;
    private YogaAlign alignSelf = YogaAlign.AUTO;
    private YogaAlign alignContent = YogaAlign.FLEX_START;
    private YogaValue height = YogaValue.AUTO;
    private YogaValue minHeight = YogaValue.UNDEFINED;
    private YogaValue maxHeight = YogaValue.UNDEFINED;

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
    }

    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setAlignItems(YogaAlign alignItems) {
        this.alignItems = alignItems;
    }

    public void setAlignSelf(YogaAlign alignSelf) {
        this.alignSelf = alignSelf;
    }

    public void setAlignContent(YogaAlign alignContent) {
        this.alignContent = alignContent;
    }

    public void setHeight(float height) {
        // Unlike the Yoga library, whose setters pass each value to its native layout node, this
        // stub only stores it in a field.
        this.height = new YogaValue(height, YogaUnit.POINT);
    }

    public void setHeightPercent(float percent) {
        this.height = new YogaValue(percent, YogaUnit.PERCENT);
    }

    public void setHeightAuto() {
        this.height = YogaValue.AUTO;
    }

    public YogaValue getHeight() {
        return height;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = new YogaValue(minHeight, YogaUnit.POINT);
    }

    public void setMinHeightPercent(float percent) {
        this.minHeight = new YogaValue(percent, YogaUnit.PERCENT);
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = new YogaValue(maxHeight, YogaUnit.POINT);
    }

    public void setMaxHeightPercent(float percent) {
        this.maxHeight = new YogaValue(percent, YogaUnit.PERCENT);
    }

}
