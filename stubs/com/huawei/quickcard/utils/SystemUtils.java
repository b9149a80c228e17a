// Stand-in for the quick-card renderer's SystemUtils (outside library, not served).
package com.huawei.quickcard.utils;

import android.content.Context;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
