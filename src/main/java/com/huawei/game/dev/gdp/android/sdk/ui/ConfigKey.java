/*
 * Names the property keys read from the SDK configuration, such as through
 * ApplicationHelper.getConfigValue.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Keys of the SDK's configuration (assets/gdp_sdk_config.properties).
 */
public final class ConfigKey {
    public static final String SDK_VERSION = "sdkVersion";

    public static final String CARD_MODE = "cardMode";

    public static final String DELAY_SHOW_TIME = "delayShowTime";

    private ConfigKey() {
    }
}
