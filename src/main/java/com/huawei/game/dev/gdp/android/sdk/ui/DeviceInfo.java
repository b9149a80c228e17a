/*
 * Captures the device model, Android release string and the app's package name into an immutable
 * value, through the factory getDeviceInfo, and joins them in toString.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.os.Build;

/**
 * What the SDK knows of the device it runs on.
 */
public final class DeviceInfo {
    private final String model;

    private final String osVersion;

    private final String packageName;

    private DeviceInfo(String model, String osVersion, String packageName) {
        this.model = model;
        this.osVersion = osVersion;
        this.packageName = packageName;
    }

    /**
     * Reads the android.os.Build constants at call time; context must be non-null for
     * getPackageName.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo(Build.MODEL, Build.VERSION.RELEASE, context.getPackageName());
    }

    @Override
    public String toString() {
        return "DeviceInfo{model=" + model + ", os=" + osVersion + ", package=" + packageName + "}";
    }
}
