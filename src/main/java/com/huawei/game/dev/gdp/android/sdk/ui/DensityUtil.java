package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

/**
 * Sizes in pixels: dp conversion, and the layout grid of the current screen (HwColumn): side
 * margins and the gutter between columns grow with the screen width.
 */
public final class DensityUtil {
    private static final int MEDIUM_SCREEN_DP = 600;

    private static final int LARGE_SCREEN_DP = 840;

    private DensityUtil() {
    }

    /**
     * Converts dp to pixels, see ScreenUtils.dpToPx.
     *
     * @param context context
     * @param dp size in dp
     * @return size in pixels
     */
    public static int dpToPx(Context context, int dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    /**
     * The screen width without the grid's side margins.
     *
     * @param context context
     * @param columns number of grid columns
     * @return content width in pixels
     */
    public static int getContentWidth(Context context, int columns) {
        HwColumn column = getColumn(context, columns);
        return ScreenUtils2.getScreenWidth(context) - 2 * column.getMargin();
    }

    /**
     * The width the grid's columns and gutters take, which is the content width.
     *
     * @param context context
     * @param columns number of grid columns
     * @return grid width in pixels
     */
    public static int getGridWidth(Context context, int columns) {
        return getContentWidth(context, columns);
    }

    /**
     * The space between two grid columns.
     *
     * @param context context
     * @param columns number of grid columns
     * @return gutter in pixels
     */
    public static float getGridGutter(Context context, int columns) {
        return getColumn(context, columns).getGutter();
    }

    /**
     * Margins and gutters are 16 dp on phones and 24 dp from 600 dp wide; the grid may use up to
     * 4, 8 or 12 columns for screens narrower than 600 dp, narrower than 840 dp, and wider.
     */
    private static HwColumn getColumn(Context context, int columns) {
        float density = context.getResources().getDisplayMetrics().density;
        int widthDp = (int) (ScreenUtils2.getScreenWidth(context) / density);
        int spacing = dpToPx(context, widthDp >= MEDIUM_SCREEN_DP ? 24 : 16);
        int maxColumns = widthDp >= LARGE_SCREEN_DP ? 12 : (widthDp >= MEDIUM_SCREEN_DP ? 8 : 4);
        return new HwColumn(spacing, spacing, Math.min(columns, maxColumns), maxColumns);
    }
}
