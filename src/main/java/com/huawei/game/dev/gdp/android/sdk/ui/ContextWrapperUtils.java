package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Versions of the platform the SDK runs on: the Android API level, the app's target level, and
 * the EMUI (ROM) version and API level on devices that have them (0 elsewhere).
 */
public final class ContextWrapperUtils {
    private static final Pattern MAJOR_VERSION = Pattern.compile("(\\d+)");

    private final int romVersion;

    private final int romApiLevel;

    private ContextWrapperUtils() {
        Matcher matcher = MAJOR_VERSION.matcher(SystemPropertiesUtils.get("ro.build.version.emui", ""));
        romVersion = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
        romApiLevel = SystemPropertiesUtils.getInt("ro.build.hw_emui_api_level", 0);
    }

    public static ContextWrapperUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A context that carries a theme, for inflating views: the context itself when it has one,
     * else the context wrapped in the application's theme.
     *
     * @param context context
     * @return themed context
     */
    public static Context wrap(Context context) {
        if (context == null || context instanceof ContextThemeWrapper) {
            return context;
        }
        return new ContextThemeWrapper(context, context.getApplicationInfo().theme);
    }

    /**
     * The Android API level of the device.
     *
     * @return Build.VERSION.SDK_INT
     */
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The major EMUI version, e.g. 11 for "EmotionUI_11.0.0"; 0 on other ROMs.
     *
     * @return ROM version
     */
    public int getRomVersion() {
        return romVersion;
    }

    public int getEmuiVersion() {
        return romVersion;
    }

    /**
     * The EMUI API level; 0 on other ROMs.
     *
     * @return ROM API level
     */
    public int getSdkLevel() {
        return romApiLevel;
    }

    /**
     * The target API level of the app, or 0 before the SDK has a context.
     *
     * @return target SDK version
     */
    public int getTargetLevel() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    private static final class InstanceHolder {
        private static final ContextWrapperUtils INSTANCE = new ContextWrapperUtils();
    }
}
