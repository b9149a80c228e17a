/*
 * Static entry point for class-path resolution. A non-empty path goes to the adapter that
 * RomAdapterFactory returned once, when this class was initialised. Null or empty input is logged
 * and handed back unchanged.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.text.TextUtils;

public class RomAdapter {
    private static final RomAdapterSource romAdapter = RomAdapterFactory.getAdapter();

    public static String getClassPath(String classPath) {
        if (TextUtils.isEmpty(classPath)) {
            Logger.warn("AdapterRomImpl", "classPath is isEmpty");
            return classPath;
        }

        return romAdapter.resolve(classPath);
    }
}
