package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Log levels, valued as the android.util.Log priorities.
 */
public enum LogLevel {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
