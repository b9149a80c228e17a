package com.huawei.game.dev.gdp.android.sdk.ui;

import android.util.Log;

/**
 * Which levels reach logcat: those that logcat itself allows for the SDK's tag prefix.
 */
public final class LogSwitch {
    private LogSwitch() {
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(SdkTag.getPrefix(), Log.DEBUG);
    }

    public static boolean isInfoEnabled() {
        return Log.isLoggable(SdkTag.getPrefix(), Log.INFO);
    }

    public static boolean isWarnEnabled() {
        return Log.isLoggable(SdkTag.getPrefix(), Log.WARN);
    }
}
