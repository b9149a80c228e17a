package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

/**
 * Strings of the SDK's resources, read with the application context.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    /**
     * The string, or "" for resource 0 or before the SDK has a context.
     *
     * @param resId string resource
     * @return text
     */
    public static String getString(int resId) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null || resId == 0) {
            return "";
        }
        return context.getString(resId);
    }
}
