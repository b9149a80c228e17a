package com.huawei.game.dev.gdp.android.sdk.ui;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Reads Android system properties (android.os.SystemProperties, reached by reflection).
 */
public final class SystemPropertiesUtils {
    private static final String TAG = "SystemPropertiesUtils";

    private SystemPropertiesUtils() {
    }

    /**
     * The property's value, or def when it is unset or cannot be read.
     *
     * @param key property name
     * @param def default value
     * @return value
     */
    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            Object value = method.invoke(null, key, def);
            return value == null ? def : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.warn(TAG, "read " + key + " failed: " + e.getMessage());
            return def;
        }
    }

    /**
     * "true"/"1"/"yes"/"on" is true, "false"/"0"/"no"/"off" false, anything else def.
     *
     * @param key property name
     * @param def default value
     * @return value
     */
    public static boolean getBoolean(String key, boolean def) {
        String value = get(key, "").trim().toLowerCase(Locale.ROOT);
        switch (value) {
            case "true":
            case "1":
            case "yes":
            case "on":
                return true;
            case "false":
            case "0":
            case "no":
            case "off":
                return false;
            default:
                return def;
        }
    }

    /**
     * The property as an int, or def when it is unset or not a number.
     *
     * @param key property name
     * @param def default value
     * @return value
     */
    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
