/*
 * Computes a top offset for an activity that depends on its multi-window state. getWindowOffset
 * returns the status bar height outside multi-window mode. In multi-window mode it returns the
 * drag-bar height for a floating window and 0 for any other. Floating windows are recognised from
 * a window mode read through WindowModeReflector, but only when the optimization system property
 * was true when the singleton was built.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class MultiWindowUtils {
    /**
     * Read once in the constructor, so later changes to the system property are not seen.
     */
    private boolean multiWindowOptimized;

    private MultiWindowUtils() {
        this.multiWindowOptimized = SystemPropertiesUtils.getBoolean("ro.config.hw_multiwindow_optimization", false);
    }

    public static MultiWindowUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns 0 when the optimization flag is off, and also when the reflective read throws
     * anything at all, Errors included, since Throwable is caught last.
     */
    public static int getActivityWindowMode(Activity activity) {
        int mode = 0;
        if (!MultiWindowUtils.getInstance().isOptimizationSupported()) {
            Logger.warn("MultiWindowUtils", "getActivityWindowMode: not support huawei multi-window optimization.");
            return mode;
        }

        try {
            mode = WindowModeReflector.getWindowMode(activity);
        } catch (RuntimeException e) {
            Logger.warn("MultiWindowUtils", "getActivityWindowMode RuntimeException: " + e.toString());
        } catch (Exception e2) {
            Logger.warn("MultiWindowUtils", "getActivityWindowMode Exception" + e2.toString());
        } catch (Throwable th) {
            Logger.warn("MultiWindowUtils", "getActivityWindowMode Throwable" + th.toString());
        }

        Logger.debug("MultiWindowUtils", "getActivityWindowMode mode=" + mode);
        return mode;
    }

    public static int getWindowOffset(Activity activity) {
        int offset = 0;
        if (activity == null) {
            return 0;
        }

        // In multi-window mode a window that is not floating gets 0. Outside multi-window mode,
        // the status bar height of the activity's base context is used.
        if (ScreenUtils2.isMultiWindowMode(activity)) {
            if (isFloatingWindow(activity)) {
                offset = 0 + getDragBarHeight(activity);
            }
        } else {
            offset = 0 + ScreenUtils2.getStatusBarHeight(activity.getBaseContext());
        }

        return offset;
    }

    public boolean isOptimizationSupported() {
        return this.multiWindowOptimized;
    }

    public static boolean isFloatingWindow(Activity activity) {
        boolean z = false;
        int mode = getActivityWindowMode(activity);
        // Only modes 100 and 101 count as floating; the fallback mode 0 never does.
        if (mode == 100 || mode == 101) {
            z = true;
        }

        return z;
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found, and returns
     * null if the chain ends without one.
     */
    private static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        return context instanceof ContextWrapper ? getActivity(((ContextWrapper) context).getBaseContext()) : null;
    }

    public static int getDragBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int offset = 0;
        try {
            // Looks the dimension up by name in the androidhwext package. getIdentifier returns 0
            // when the name is absent, which leaves the offset at 0.
            int identifier = context.getResources().getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen", "androidhwext");
            if (identifier > 0) {
                offset = context.getResources().getDimensionPixelSize(identifier);
            }
        } catch (RuntimeException e) {
            Logger.error("MultiWindowUtils", "getDragBarHeight: get drag bar identifier exception: " + e.toString());
        }

        return offset;
    }

    /**
     * Returns the full window offset of the activity behind the context: the status bar height,
     * the drag-bar height or 0. When no activity is found the result is 0, because getWindowOffset
     * returns 0 for null.
     */
    public static int getDragBarHeightForContext(Context context) {
        if (context == null) {
            return 0;
        }

        Activity activity = getActivity(context);
        return getWindowOffset(activity);
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, and that is when
     * the property flag is read.
     */
    private static final class SingletonHolder {
        private static final MultiWindowUtils INSTANCE = new MultiWindowUtils();
    }
}
