/*
 * Supplies fixed resource ids for the hot-post title stamp: a string resource as the primary
 * dimension, a drawable background as the secondary one and a colour as the tertiary one.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * 热门帖子标题展示数据
 *
 */
public class HotStampDimensionProvider implements DimensionProvider {
    @Override
    public int getPrimaryDimension() {
        return R.string.gdp_forum_post_stamp_hot;
    }

    @Override
    public int getSecondaryDimension() {
        return R.drawable.gdp_forum_post_title_stamp_bg_hot;
    }

    @Override
    public int getTertiaryDimension() {
        return R.color.gdp_color_9;
    }
}
