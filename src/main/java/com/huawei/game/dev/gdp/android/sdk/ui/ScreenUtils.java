/*
 * Screen measurements plus one view animation helper. Display metrics are read from the default
 * display and cached in a static field. pxToDp, dpToPx and getScreenHeight refresh that cache
 * whenever it is empty or ScreenUtils2 reports the metrics as unstable, while getScreenWidth fills
 * it only when it is empty. Width and height give way to overrideSize when ThemeConfig is enabled
 * and the size is nonzero. Status bar, tab bar and theme checks read resources through the
 * application context from AppContextHolder.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * Measure screen parameters.
 *
 */
public final class ScreenUtils {
    /**
     * Cache of the last measured metrics, reused across calls and contexts.
     */
    private static DisplayMetrics displayMetrics;

    private static int overrideSize;

    /**
     * getTabBarHeight
     *
     * @return int
     */
    public static int getTabBarHeight() {
        Context context = AppContextHolder.getInstance().getAppContext();

        // The tab bar height is the tab column dimension plus the status bar height, both in
        // pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.gdp_tab_column_height) + getStatusBarHeight();
    }

    /**
     * convert px to dp.
     *
     * @param context runtime context
     * @param pxValue input size in pixels
     * @return converted size in dp
     */
    public static int pxToDp(Context context, float pxValue) {
        ensureMetrics(context);
        // Adding 0.5 rounds positive values to the nearest integer; for example, density 3 and 110
        // px give 36.67 + 0.5, returned as 37.
        return (int) (pxValue / displayMetrics.density + 0.5f);
    }

    /**
     * convert dp to px.
     *
     * @param context runtime context
     * @param dpValue input size in dp
     * @return converted size in pixels
     */
    public static int dpToPx(Context context, int dpValue) {
        ensureMetrics(context);
        // Truncates instead of rounding; for example, density 2.75 and 5 dp give 13.75, returned
        // as 13.
        return (int) (dpValue * displayMetrics.density);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Without a context, window manager or display, the result is a fresh DisplayMetrics with
        // its default values.
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(dm);
                }
            }
        }
        return dm;
    }

    /**
     * Allows transition effect for shifting between views.
     *
     * @param isGuideView         Whether the first view is the boot view.
     * @param currentView         Current view.
     * @param nextView            Next view to shift.
     * @param viewToPaddingHeight View padding height.
     */
    public static void slideView(
        boolean isGuideView,
        final View currentView,
        View nextView,
        final int viewToPaddingHeight) {
        if (currentView == null) {
            return;
        }
        // The guide view slides from -h to 0, and any other view slides from 0 to -h, over 300 ms.
        ObjectAnimator objectAnimator =
            isGuideView
                ? ObjectAnimator.ofFloat(
                    currentView,
                    View.TRANSLATION_Y,
                    -viewToPaddingHeight,
                    0f)
                : ObjectAnimator.ofFloat(
                    currentView,
                    View.TRANSLATION_Y,
                    0f,
                    -viewToPaddingHeight);
        objectAnimator.setDuration(300L);
        objectAnimator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (currentView == null) {
                        return;
                    }
                    float y = (float) animation.getAnimatedValue();
                    int animationValue = Math.round(y);
                    // Height follows the translation. With h = 200, the guide case grows the view
                    // from 0 to 200 px, and the other case shrinks it from 200 to 0.
                    currentView.getLayoutParams().height = animationValue + viewToPaddingHeight;
                    currentView.requestLayout();
                }
            });
        // The next view is shown as soon as the guide view starts to open, and it is hidden only
        // after the collapse finishes.
        objectAnimator.addListener(
            isGuideView
                ? new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (nextView != null) {
                            nextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                : new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (nextView != null) {
                            nextView.setVisibility(View.GONE);
                        }
                    }
                });
        objectAnimator.start();
    }

    /**
     * status bar height
     *
     * @return int
     */
    public static int getStatusBarHeight() {
        Context context = AppContextHolder.getInstance().getAppContext();
        int result = 0;
        // Looks up the platform's status_bar_height dimension; the method returns 0 when the
        // platform does not define it.
        int resourceId =
            context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result =
                AppContextHolder.getInstance()
                    .getAppContext()
                    .getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * getScreenHeight
     *
     * @param context get context
     * @return screen height
     */
    public static int getScreenHeight(Context context) {
        // The override applies only when the theme config is enabled and a nonzero size is set.
        if (ThemeConfig.getInstance().isEnabled() && overrideSize != 0) {
            return overrideSize;
        }

        ensureMetrics(context);
        return displayMetrics.heightPixels;
    }

    /**
     * column width
     *
     * @param context get context
     * @param size size
     * @return column width
     */
    public static int getColumnWidth(Context context, int size) {
        // The usable width is the screen's short side minus the left and right insets.
        int maxWidth =
            ScreenUtils.getScreenWidth(context)
                - ScreenUtils2.getLeftInset(context)
                - ScreenUtils2.getRightInset(context);
        // Fewer than four columns get a third of the usable width, exactly four get a quarter, and
        // more than four divide the full short side without insets. For example, a width of 1080
        // with no insets gives 360 for size 2, 270 for 4 and 216 for 5. Zero and negative sizes
        // fall in the first branch, so there is no division by them.
        if (size < 4) {
            return maxWidth / 3;
        }
        if (size > 4) {
            return ScreenUtils.getScreenWidth(context) / size;
        }
        return maxWidth / 4;
    }

    /**
     * getScreenWidth
     *
     * @param context get context
     * @return screen width
     */
    public static int getScreenWidth(Context context) {
        if (ThemeConfig.getInstance().isEnabled() && overrideSize != 0) {
            // The override is capped at ScreenUtils2.getMaxWidth.
            return Math.min(ScreenUtils2.getMaxWidth(context), overrideSize);
        }

        if (displayMetrics == null) {
            displayMetrics = getDisplayMetrics(context);
        }
        // Returns the shorter side, so the result is the same in portrait and landscape.
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * darkTheme
     *
     * @return is dark theme or not
     */
    public static boolean isDarkTheme() {
        final int errorColor = -16777216;
        Context context = AppContextHolder.getInstance().getAppContext();
        // Reports a dark theme when the themed color resource differs from the constant; a missing
        // context or missing resources give false.
        return context != null
            && context.getResources() != null
            && context.getResources().getColor(R.color.gdp_judge_darktheme_color) != errorColor;
    }

    private static void ensureMetrics(Context context) {
        // Metrics are refetched on every call while they are reported unstable; otherwise the
        // cache is reused.
        if (displayMetrics == null || !ScreenUtils2.isMetricsStable()) {
            displayMetrics = getDisplayMetrics(context);
        }
    }
}
