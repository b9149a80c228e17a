package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Whether the host app shows the SDK in a floating (dialog) window theme, where screen sizes are
 * those of the window rather than of the display.
 */
public final class ThemeConfig {
    private static final ThemeConfig INSTANCE = new ThemeConfig();

    private ThemeConfig() {
    }

    public static ThemeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * True when the application theme is a floating window theme.
     *
     * @return whether the floating theme is on
     */
    public boolean isEnabled() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return false;
        }
        TypedArray attrs = context.obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating});
        try {
            return attrs.getBoolean(0, false);
        } finally {
            attrs.recycle();
        }
    }
}
