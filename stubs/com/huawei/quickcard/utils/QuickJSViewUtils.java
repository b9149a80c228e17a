// Stand-in for the quick-card renderer's QuickJSViewUtils (outside library, not served).
package com.huawei.quickcard.utils;

import android.view.View;

public final class QuickJSViewUtils {
    private QuickJSViewUtils() {
    }

    /**
     * A size in dp to whole pixels at the view's density.
     */
    public static int dipSize2IntPx(View view, float size) {
        return Math.round(size * view.getResources().getDisplayMetrics().density);
    }
}
