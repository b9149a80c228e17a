package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller of the banner pager: every page change takes the same time, so the carousel moves at
 * an even pace whatever the distance.
 */
public class BannerScroller extends Scroller {
    private static final int DURATION_MS = 500;

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION_MS);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION_MS);
    }
}
