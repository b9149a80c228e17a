// Stand-in for the hms HMSPackageManager (outside library, not served): the installed HMS Core package, if any.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class HMSPackageManager {
    private static final String HMS_PACKAGE = "com.huawei.hwid";

    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context;
    }

    public static HMSPackageManager getInstance(Context context) {
        return new HMSPackageManager(context);
    }

    /** The HMS Core package name when it is installed, else "". */
    public String getHMSPackageNameForMultiService() {
        try {
            context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return HMS_PACKAGE;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
