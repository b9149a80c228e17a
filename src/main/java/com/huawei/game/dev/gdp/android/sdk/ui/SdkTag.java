package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * The prefix put before every log tag of the SDK.
 */
public final class SdkTag {
    private static final String PREFIX = "GameMomentSDK";

    private SdkTag() {
    }

    public static String getPrefix() {
        return PREFIX;
    }
}
