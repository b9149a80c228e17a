/*
 * Lazily created singleton whose isNewHint reads a boolean system property, chooses the property
 * name by SDK level (33 and above, or below), defaults to false and logs the value.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * StatusBarColor
 */
public class StatusBarColor {
    public static StatusBarColor getInstance() {
        // JVM class initialization creates the instance once, on the first call.
        return InstanceHolder.INSTANCE;
    }

    public boolean isNewHint() {
        boolean isNewHint;
        if (ContextWrapperUtils.getInstance().getSdkVersion() >= 33) {
            isNewHint = SystemPropertiesUtils.getBoolean("msc.config.tint", false);
        } else {
            isNewHint = SystemPropertiesUtils.getBoolean("ro.config.hw_tint", false);
        }
        Logger.i("StatusBarColor", "isNewHint: " + isNewHint);
        return isNewHint;
    }

    private static final class InstanceHolder {
        private static final StatusBarColor INSTANCE = new StatusBarColor();
    }
}
