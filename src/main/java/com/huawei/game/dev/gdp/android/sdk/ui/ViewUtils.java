package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.Rect;
import android.view.View;

/**
 * Visibility of views on screen.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * How much of the view is on screen.
     *
     * @param view view
     * @return visible area in percent of the view's area, 0 when it is not shown
     */
    public static int getVisiblePercent(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        long visible = (long) rect.width() * rect.height();
        return (int) (visible * 100 / ((long) view.getWidth() * view.getHeight()));
    }
}
