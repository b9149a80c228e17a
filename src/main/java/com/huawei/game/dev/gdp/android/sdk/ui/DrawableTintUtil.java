/*
 * Returns a tinted drawable: mutate() keeps the tint off other drawables sharing its state, and
 * callers must use the returned wrapper.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableTintUtil {
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
