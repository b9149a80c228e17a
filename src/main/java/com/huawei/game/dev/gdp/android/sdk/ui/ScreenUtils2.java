package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen geometry for layouts: the current screen width, the page's side paddings, the cutout
 * insets and the system bar insets.
 */
public final class ScreenUtils2 {
    /**
     * Side padding of the forum pages, in dp.
     */
    private static final int HORIZONTAL_PADDING_DP = 16;

    private static int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    private ScreenUtils2() {
    }

    /**
     * The width of the screen in its current orientation, in pixels.
     *
     * @param context context
     * @return screen width
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The longer side of the screen, the widest a page can get.
     *
     * @param context context
     * @return max width in pixels
     */
    public static int getMaxWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * False when the orientation changed since the last call, so cached metrics must be read
     * again.
     *
     * @return whether cached display metrics still hold
     */
    public static synchronized boolean isMetricsStable() {
        Context context = AppContextHolder.getInstance().getContext();
        int orientation = context == null ? Configuration.ORIENTATION_UNDEFINED
            : context.getResources().getConfiguration().orientation;
        boolean stable = orientation == lastOrientation;
        lastOrientation = orientation;
        return stable;
    }

    /**
     * Whether the device folds (it has a hinge angle sensor).
     *
     * @param context context
     * @return true on foldable devices
     */
    public static boolean isFoldScreen(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    /**
     * The status bar height, in pixels; 0 when the system has none.
     *
     * @param context context
     * @return status bar height
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The display cutout inset on the left, as last applied by CutoutUtils.
     *
     * @param context context
     * @return left inset in pixels
     */
    public static int getLeftInset(Context context) {
        return CutoutUtils.getLeftInset();
    }

    public static int getRightInset(Context context) {
        return CutoutUtils.getRightInset();
    }

    /**
     * The cutout inset at the start side: left, or right in right-to-left layouts.
     *
     * @param context context
     * @return start inset in pixels
     */
    public static int getStartInset(Context context) {
        return isRtl(context) ? getRightInset(context) : getLeftInset(context);
    }

    public static int getEndInset(Context context) {
        return isRtl(context) ? getLeftInset(context) : getRightInset(context);
    }

    /**
     * The side padding of the forum pages, in pixels.
     *
     * @param context context
     * @return padding
     */
    public static int getHorizontalPadding(Context context) {
        return ScreenUtils.dpToPx(context, HORIZONTAL_PADDING_DP);
    }

    /**
     * Page padding plus the cutout inset at the start side.
     *
     * @param context context
     * @return start padding in pixels
     */
    public static int getStartPadding(Context context) {
        return getHorizontalPadding(context) + getStartInset(context);
    }

    public static int getEndPadding(Context context) {
        return getHorizontalPadding(context) + getEndInset(context);
    }

    /**
     * Keeps the view clear of the status bar: its top padding grows by the top system window
     * inset it receives (0 unless the window draws under the status bar).
     *
     * @param view view
     */
    public static void applyTopInset(View view) {
        if (view == null) {
            return;
        }
        final int paddingTop = view.getPaddingTop();
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            v.setPadding(v.getPaddingLeft(), paddingTop + insets.getSystemWindowInsetTop(), v.getPaddingRight(),
                v.getPaddingBottom());
            return insets;
        });
        view.requestApplyInsets();
    }

    /**
     * Keeps the view clear of the navigation bar: its bottom padding grows by the bottom system
     * window inset it receives.
     *
     * @param view view
     */
    public static void applyBottomInset(View view) {
        if (view == null) {
            return;
        }
        final int paddingBottom = view.getPaddingBottom();
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                paddingBottom + insets.getSystemWindowInsetBottom());
            return insets;
        });
        view.requestApplyInsets();
    }

    private static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
