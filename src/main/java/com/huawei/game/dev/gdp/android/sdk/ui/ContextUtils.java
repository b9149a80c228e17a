package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Display settings of a context: the font scale and the layout direction.
 */
public final class ContextUtils {
    /**
     * From this font scale on, layouts give text its whole width and wrap heights.
     */
    private static final float LARGE_FONT_SCALE = 1.3f;

    private ContextUtils() {
    }

    /**
     * Whether the user chose a large font size.
     *
     * @param context context
     * @return true from font scale 1.3
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= LARGE_FONT_SCALE;
    }

    /**
     * Whether text gets the whole width of its line, which it does with a large font.
     *
     * @param context context
     * @return true with a large font
     */
    public static boolean useFullWidth(Context context) {
        return isLargeFontScale(context);
    }

    /**
     * Sets the text size in pixels, as the dimension resource gave it.
     *
     * @param context context
     * @param view text view
     * @param sizePx text size in pixels
     */
    public static void applyTextSize(Context context, TextView view, float sizePx) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    /**
     * Whether the layout runs right to left.
     *
     * @param context context
     * @return true for right-to-left languages
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
