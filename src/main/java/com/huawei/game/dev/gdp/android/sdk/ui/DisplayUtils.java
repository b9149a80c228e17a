package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.view.View;

/**
 * Width of the display in its current orientation and the page margins on it.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * The display width in the current orientation, in pixels (unlike ScreenUtils.getScreenWidth,
     * which gives the shorter side).
     *
     * @param context context
     * @return width in pixels
     */
    public static int getScreenWidth(Context context) {
        return ScreenUtils2.getScreenWidth(context);
    }

    /**
     * The page margin at the start side: the page padding plus the cutout inset there.
     *
     * @param context context
     * @return margin in pixels
     */
    public static int getMarginStart(Context context) {
        return ScreenUtils2.getStartPadding(context);
    }

    public static int getMarginEnd(Context context) {
        return ScreenUtils2.getEndPadding(context);
    }

    /**
     * Keeps the view's content clear of display cutouts at its sides.
     *
     * @param view view
     */
    public static void adaptLayout(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        view.setPaddingRelative(view.getPaddingStart() + ScreenUtils2.getStartInset(context), view.getPaddingTop(),
            view.getPaddingEnd() + ScreenUtils2.getEndInset(context), view.getPaddingBottom());
    }
}
