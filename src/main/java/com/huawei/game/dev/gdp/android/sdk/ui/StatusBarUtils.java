package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Appearance of the system bars. Mode 1 is a dark bar with light icons, 0 a light bar with dark
 * icons.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * Whether the icon colour of the status bar can be chosen (Android 6.0 and later).
     *
     * @return true when supported
     */
    public static boolean isLightModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Sets the status bar icons: light ones for mode 1, dark ones otherwise.
     *
     * @param window window
     * @param mode 1 for a dark bar
     */
    public static void setStatusBarDarkMode(Window window, int mode) {
        setFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, mode != 1);
    }

    /**
     * Sets the navigation bar icons: light ones for mode 1, dark ones otherwise (Android 8.0 and
     * later).
     *
     * @param window window
     * @param mode 1 for a dark bar
     */
    public static void setNavigationBarDarkMode(Window window, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, mode != 1);
        }
    }

    /**
     * Lets the content draw under a transparent status bar.
     *
     * @param window window
     */
    public static void setTranslucent(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void setFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
