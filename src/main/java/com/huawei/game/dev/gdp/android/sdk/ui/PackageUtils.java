/*
 * Reports whether a package is installed by asking PackageManager for its info. Any exception,
 * such as the one thrown for an unknown package, is logged and yields false.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 16) != null;
        } catch (Exception e) {
            Logger.error("PackageUtils", "can't find " + packageName);
        }
        return false;
    }
}
