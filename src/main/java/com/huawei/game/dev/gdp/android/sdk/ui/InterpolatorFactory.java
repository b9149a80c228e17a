package com.huawei.game.dev.gdp.android.sdk.ui;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Interpolators of the SDK's animations.
 */
public final class InterpolatorFactory {
    private InterpolatorFactory() {
    }

    /**
     * The scale curve: a quick start that eases out.
     *
     * @return interpolator
     */
    public static Interpolator create() {
        return new PathInterpolator(0.2f, 0f, 0.2f, 1f);
    }
}
