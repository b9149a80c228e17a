package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's configuration: the service addresses from GRS (or the bundled route file) and the
 * values of assets/gdp_sdk_config.properties.
 */
public final class ApplicationHelper {
    private static final String TAG = "ApplicationHelper";

    private static final String CONFIG_FILE = "gdp_sdk_config.properties";

    private static volatile Map<String, String> urls = new HashMap<>();

    private static volatile Properties config = new Properties();

    private ApplicationHelper() {
    }

    public static void init(Context context) {
        urls = new GrsUrlProvider().getUrls(context);
        config = FileUtils.readAssetProperties(context, CONFIG_FILE);
        Logger.info(TAG, "config loaded, services: " + urls.keySet());
    }

    public static String getConfigValue(String key) {
        return getConfigValue(key, null);
    }

    /**
     * A service address when the key names a service, else the configured value, else the default.
     */
    public static String getConfigValue(String key, String defaultValue) {
        String value = urls.get(key);
        if (TextUtils.isEmpty(value)) {
            value = config.getProperty(key, defaultValue);
        }
        return value;
    }

    public static String getString(String key, String defaultValue) {
        return getConfigValue(key, defaultValue);
    }

    public static int getIntConfig(String key, int defaultValue) {
        try {
            return Integer.parseInt(getConfigValue(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "config " + key + " is not a number");
            return defaultValue;
        }
    }
}
