package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.Locale;

/**
 * The locale the SDK sends to its servers, taken when the SDK is initialised.
 */
public final class LocaleUtils {
    private static volatile Locale locale = Locale.getDefault();

    private LocaleUtils() {
    }

    public static void init() {
        locale = Locale.getDefault();
    }

    /**
     * The language tag, e.g. "zh-CN".
     */
    public static String getLanguage() {
        return locale.toLanguageTag();
    }

    /**
     * The locale as language_COUNTRY, e.g. "zh_CN".
     */
    public static String getLocale() {
        return locale.toString();
    }
}
