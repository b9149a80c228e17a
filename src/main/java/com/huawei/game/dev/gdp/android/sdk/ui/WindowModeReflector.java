package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the windowing mode of an activity from its configuration (a hidden platform field, so it
 * is reached by reflection).
 */
public final class WindowModeReflector {
    /**
     * A floating (freeform) window.
     */
    public static final int MODE_FLOATING = 100;

    /**
     * A floating picture-in-picture window.
     */
    public static final int MODE_PINNED = 101;

    private static final int WINDOWING_MODE_PINNED = 2;

    private static final int WINDOWING_MODE_FREEFORM = 5;

    private WindowModeReflector() {
    }

    /**
     * The activity's window mode.
     *
     * @param activity activity
     * @return MODE_FLOATING, MODE_PINNED, or 0 for any other mode
     * @throws ReflectiveOperationException when the platform has no such field
     */
    public static int getWindowMode(Activity activity) throws ReflectiveOperationException {
        Object configuration = activity.getResources().getConfiguration();
        Field field = configuration.getClass().getField("windowConfiguration");
        Object windowConfiguration = field.get(configuration);
        Method method = windowConfiguration.getClass().getMethod("getWindowingMode");
        int mode = (Integer) method.invoke(windowConfiguration);
        if (mode == WINDOWING_MODE_FREEFORM) {
            return MODE_FLOATING;
        }
        return mode == WINDOWING_MODE_PINNED ? MODE_PINNED : 0;
    }
}
