package com.huawei.game.dev.gdp.android.sdk.annotation;

/**
 * How a field may appear in logs.
 */
public enum SecurityLevel {
    /**
     * printed as it is
     */
    NORMAL,

    /**
     * masked in logs
     */
    PRIVACY
}
