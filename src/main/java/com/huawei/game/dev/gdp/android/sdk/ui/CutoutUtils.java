/*
 * Lets an activity lay out into the display cutout area and pads chosen views so their content
 * stays clear of it. The public entry points all lead to applyCutoutToViewList. That method checks
 * API levels, multi-window mode and the display_notch_status setting, then adds system UI flags,
 * sets layoutInDisplayCutoutMode by reflection, pads an optional title bar and attaches an
 * InsetsListener to each non-null view. When insets arrive, the listener reads the cutout's safe
 * insets by reflection, falling back to the status bar height for the current rotation. It stores
 * them in the static fields and pads the view according to rotation.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CutoutUtils {
    private static final String TAG = "CutoutUtils";

    /**
     * The inset fields are static and shared by every InsetsListener: each dispatch overwrites
     * them, and applyCutoutToViewList resets them to zero when display_notch_status is nonzero, so
     * the getters report whichever of these ran last.
     */
    private static int leftInset = 0;

    private static int rightInset = 0;

    private static int topInset = 0;

    /**
     * Holds the last navigationbar_is_min global setting; both padding methods refresh it just
     * before reading it at 270 degrees.
     */
    private static int navBarIsMin = 0;

    static int getLeftInset() {
        return leftInset;
    }

    static int getRightInset() {
        return rightInset;
    }

    /**
     * Looks up the platform dimension named status_bar_height and returns it in pixels; title bar
     * padding and the fallback inset getters use it.
     */
    private static int getStatusBarHeight(Context context) {
        Resources myResources = context.getResources();
        int idStatusHeight = myResources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelSize(idStatusHeight);
        return statusBarHeight;
    }

    /**
     * 为DecorView追加系统UI标志。
     */
    public static void addSystemUiFlags(Activity activity, int flag) {
        // ORs the new flag into the current visibility so flags already set on the decor view are
        // kept.
        int decorViewSystemUi = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow().getDecorView().setSystemUiVisibility(decorViewSystemUi | flag);
    }

    /**
     * 设置标准的刘海屏属性信息layoutInDisplayCutoutMode为shortEdges。
     */
    public static void applyCutoutToViewId(Activity activity, int id, View titleBar, boolean needTopPadding) {
        ArrayList<View> arrayList = new ArrayList<>();
        // An id of 0 leaves the list empty, so flags, cutout mode and title bar padding still
        // apply but no view gets a listener; a view that is not found is added as null and skipped
        // later.
        if (id != 0) {
            View target = activity.findViewById(id);
            arrayList.add(target);
        }
        applyCutoutDefault(activity, arrayList, titleBar, needTopPadding);
    }

    /**
     * 设置标准的刘海屏属性信息layoutInDisplayCutoutMode。
     */
    public static void applyCutoutToViews(Activity activity, View mainView, View titleBar, boolean needTopPadding) {
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(mainView);
        applyCutoutDefault(activity, arrayList, titleBar, needTopPadding);
    }

    /**
     * 设置标准的刘海屏属性信息layoutInDisplayCutoutMode。
     */
    public static void applyLayoutInDisplayCutoutMode(Activity activity, String mode) {
        // Returns early only when both the SDK level and the target level fall below these
        // thresholds; if either meets its threshold the call proceeds.
        if (ContextWrapperUtils.getInstance().getSdkLevel() < 17 && ContextWrapperUtils.getInstance().getTargetLevel() < 33) {
            return;
        }
        if(android.provider.Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0) != 0) {
            return;
        }
        final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        try{
            // mode must name a static int constant of WindowManager.LayoutParams, such as
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; its value is copied into
            // layoutInDisplayCutoutMode of the window's own attributes object.
            Field displayCutoutMode =layoutParams.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            Field defaultMode =layoutParams.getClass().getDeclaredField(mode);
            displayCutoutMode.set(layoutParams,defaultMode.getInt(layoutParams));
        } catch (Exception e) {
            // An unknown mode name or a missing field is only logged, and the cutout mode stays as
            // it was.
            Logger.error(TAG, "layoutInDisplayCutoutMode" + e.getMessage());
        }
    }

    /**
     * 设置刘海屏属性信息layoutInDisplayCutoutMode为指定模式。
     */
    public static void applyCutoutToViewList(Activity activity, ArrayList<View> viewList, View titleBar, int showFlag, String mode, boolean needTopPadding) {
        if (ContextWrapperUtils.getInstance().getSdkLevel() < 17 && ContextWrapperUtils.getInstance().getTargetLevel() < 33) {
            return;
        }

        // 判断处于分屏模式
        if (ScreenUtils2.isMultiWindowMode(activity)) {
            Logger.info(TAG, "multi window mode");
            return;
        }

        // display_notch_status非0时不处理，并清零边距
        if(android.provider.Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0) != 0) {
            // Zeroing here keeps getLeftInset and getRightInset from returning values left over
            // from an earlier dispatch.
            leftInset = 0;
            rightInset = 0;
            topInset = 0;
            return;
        }
        // 设置标准的刘海屏属性。
        addSystemUiFlags(activity, showFlag);
        // 设置特殊刘海屏属性。
        applyLayoutInDisplayCutoutMode(activity, mode);
        // 需要padding标题栏。
        if (titleBar != null) {
            // 需要偏移状态栏高度。
            int statusHeight = getStatusBarHeight(activity);
            Logger.info(TAG, "have title");
            // Sets only the top padding, to the status bar height, and replaces any left, right
            // and bottom padding with zero.
            titleBar.setPadding(0, statusHeight, 0, 0);
        }
        Logger.info(TAG, "needTopPadding:" + needTopPadding);
        if (viewList != null && viewList.size() > 0) {
            for (View view : viewList) {
                if (view != null) {
                    // Padding is not applied here but later, each time the system dispatches
                    // insets to that view.
                    view.setOnApplyWindowInsetsListener(new InsetsListener(activity, needTopPadding));
                }
            }
        }
    }

    /**
     * 设置标准的刘海屏属性信息layoutInDisplayCutoutMode为shortEdges。
     */
    public static void applyCutoutDefault(Activity activity, ArrayList<View> viewList, View titleBar, boolean needTopPadding) {
        // 设置标准的刘海屏属性。
        applyCutoutToViewList(activity, viewList, titleBar,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES", needTopPadding);
    }

    /**
     * Clears all padding, then pads by rotation: at 90 degrees left and top both get leftInset; at
     * 270 top gets rightInset, and right gets it too when navigationbar_is_min is nonzero; at 0
     * top gets topInset; at 180 all stays zero. Example: rotation 90 with leftInset 80 gives (80,
     * 80, 0, 0).
     */
    private static void applyTopPadding(Activity activity, View view, int leftInset,
                                        int topInset, int rightInset) {
        Logger.info(TAG, "WithTopPadding");
        view.setPadding(0, 0, 0, 0);
        int rotate = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        if (rotate == Surface.ROTATION_90) {
            view.setPadding(leftInset, leftInset, 0, 0);
        } else if (rotate == Surface.ROTATION_270) {
            navBarIsMin = android.provider.Settings.Global
                    .getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
            if (navBarIsMin == 0) {
                view.setPadding(0, rightInset, 0, 0);
            } else {
                view.setPadding(0, rightInset, rightInset, 0);
            }
        } else if (rotate == Surface.ROTATION_0) {
            view.setPadding(0, topInset, 0, 0);
        }
    }

    /**
     * Like applyTopPadding but never pads the top: 90 degrees pads left by leftInset, 270 pads
     * right by rightInset only when navigationbar_is_min is nonzero, and every other case ends
     * with zero padding.
     */
    private static void applyNoTopPadding(Activity activity, View view, int leftInset,
                                          int topInset, int rightInset) {
        Logger.info(TAG, "WithoutTopPadding");
        view.setPadding(0, 0, 0, 0);
        int rotate = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        if (rotate == Surface.ROTATION_90) {
            view.setPadding(leftInset, 0, 0, 0);
            return;
        }
        if (rotate == Surface.ROTATION_270) {
            navBarIsMin = android.provider.Settings.Global
                    .getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
            if (navBarIsMin != 0) {
                view.setPadding(0, 0, rightInset, 0);
                return;
            }
        } else if (rotate != Surface.ROTATION_0) {
            return;
        }
        view.setPadding(0, 0, 0, 0);
    }

    /**
     * Pads its view on each insets dispatch, choosing the top or no-top layout by the flag fixed
     * at construction; the activity is kept for rotation and settings lookups.
     */
    public static final class InsetsListener implements View.OnApplyWindowInsetsListener {
        private boolean needTopPadding;
        private Activity activity;

        public InsetsListener(Activity activity, boolean needTopPadding) {
            this.needTopPadding = needTopPadding;
            this.activity = activity;
        }

        @Override
        public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
            // getDisplayCutout also returns null when reflection fails, and in both cases padding
            // and the static insets stay unchanged.
            if (getDisplayCutout(windowInsets, activity) == null) {
                return windowInsets.consumeStableInsets();
            }

            // These assign the outer class's static fields, so the most recent dispatch to any
            // listener decides what the getters return.
            leftInset = getSafeInsetLeft(windowInsets, activity);
            rightInset = getSafeInsetRight(windowInsets, activity);
            topInset = getSafeInsetTop(windowInsets, activity);
            Logger.info(TAG, "onApplyWindowInsets , Left: " + leftInset + ", Right:"
                    + rightInset + ", Top:" + topInset);

            if (needTopPadding) {
                applyTopPadding(activity, view, leftInset, topInset, rightInset);
            } else {
                applyNoTopPadding(activity, view, leftInset, topInset, rightInset);
            }
            return windowInsets.consumeStableInsets();
        }
    }

    /**
     * Calls WindowInsets.getDisplayCutout by reflection; a missing method or any other failure is
     * logged and yields null, treated as no cutout.
     */
    private static Object getDisplayCutout(WindowInsets windowInsets, Activity activity) {
        Object displayCutout;
        try{
            Method getDisplayCutout = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
            displayCutout = getDisplayCutout.invoke(windowInsets);
        } catch (Exception e) {
            Logger.info(TAG, "getDisplayCutout" + e.getMessage());
            return null;
        }
        return displayCutout;
    }

    /**
     * Reads DisplayCutout.getSafeInsetLeft by reflection; on any exception it uses the status bar
     * height when rotated 90 degrees and 0 otherwise, so a 24 px status bar at rotation 90 gives
     * 24.
     */
    private static int getSafeInsetLeft(WindowInsets windowInsets, Activity activity) {
        int leftInset = 0;
        try{
            Class<?> displayCutoutClass = Class.forName("android.view.DisplayCutout");
            Method getDisplayCutout = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
            Object displayCutout = getDisplayCutout.invoke(windowInsets);

            Method getSafeInsetLeft = displayCutoutClass.getDeclaredMethod("getSafeInsetLeft");
            leftInset = (Integer)getSafeInsetLeft.invoke(displayCutout);
        } catch (Exception e) {
            int rotate = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            leftInset = (Surface.ROTATION_90 == rotate)? getStatusBarHeight(activity):0;
            Logger.info(TAG, e.getMessage());
        }
        return leftInset;
    }

    /**
     * Same pattern for the top edge; the fallback applies the status bar height only at rotation
     * 0, and the exception is not logged.
     */
    private static int getSafeInsetTop(WindowInsets windowInsets, Activity activity) {
        int topInset = 0;
        try{
            Class<?> displayCutoutClass = Class.forName("android.view.DisplayCutout");
            Method getDisplayCutout = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
            Object displayCutout = getDisplayCutout.invoke(windowInsets);

            Method getSafeInsetTop = displayCutoutClass.getDeclaredMethod("getSafeInsetTop");
            topInset = (Integer)getSafeInsetTop.invoke(displayCutout);
        } catch (Exception e) {
            int rotate = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            topInset = (Surface.ROTATION_0 == rotate) ? getStatusBarHeight(activity) : 0;
        }
        return topInset;
    }

    /**
     * Same pattern for the right edge, falling back to the status bar height only at rotation 270;
     * it also logs the whole insets first.
     */
    private static int getSafeInsetRight(WindowInsets windowInsets, Activity activity) {
        int rightInset = 0;
        try{
            Logger.info(TAG, windowInsets.toString());
            Class<?> displayCutoutClass = Class.forName("android.view.DisplayCutout");
            Method getDisplayCutout = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
            Object displayCutout = getDisplayCutout.invoke(windowInsets);

            Method getSafeInsetRight = displayCutoutClass.getDeclaredMethod("getSafeInsetRight");
            rightInset = (Integer)getSafeInsetRight.invoke(displayCutout);
        } catch (Exception e) {
            int rotate = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            rightInset = (Surface.ROTATION_270 == rotate)? getStatusBarHeight(activity):0;
            Logger.info(TAG, "getSafeInsetRight" + e.getMessage());
        }
        return rightInset;
    }
}
