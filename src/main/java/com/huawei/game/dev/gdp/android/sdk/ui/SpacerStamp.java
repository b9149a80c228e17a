package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * A stamp that is only a gap of background between stamps: StampDrawable draws its background
 * at this width and no label.
 */
public interface SpacerStamp extends DimensionProvider {
    /**
     * getWidthDp
     *
     * @return width of the gap in dp
     */
    int getWidthDp();
}
