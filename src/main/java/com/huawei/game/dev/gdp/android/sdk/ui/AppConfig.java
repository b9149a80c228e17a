/*
 * Holds process-wide SDK settings in static fields: a debug flag that BaseLogger reads to decide
 * on debug output, and device descriptions stored under string keys.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide settings of the SDK: the debug switch and the device description.
 */
public final class AppConfig {
    public static final String KEY = "deviceInfo";

    private static final Map<String, DeviceInfo> DEVICE_INFOS = new ConcurrentHashMap<>();

    private static volatile boolean debug;

    private AppConfig() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * ConcurrentHashMap rejects nulls, so a null key or device info throws NullPointerException.
     */
    public static void setDeviceInfo(DeviceInfo deviceInfo, String key) {
        DEVICE_INFOS.put(key, deviceInfo);
    }
}
