/*
 * A lazily created singleton that tracks whether a screen reader is on and keeps that flag current
 * by watching secure settings. Construction reads the state once, then registers a
 * ContentObserver. SettingsObserver re-queries on each matching change and writes the volatile
 * enabled field that isEnabled returns. On the legacy path the state comes from the
 * accessibility-enabled flag and the enabled services list. Otherwise it comes from the
 * accessibility_screenreader_enabled setting.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

public class ScreenReaderUtils {
    private final Context context;

    private final boolean isLegacyApi;

    private final ContentObserver observer;

    private volatile boolean enabled;

    private ScreenReaderUtils() {
        this.context = AppContextHolder.getInstance().getContext();
        this.isLegacyApi = ContextWrapperUtils.getInstance().getSdkVersion() < Build.VERSION_CODES.LOLLIPOP;
        // With a null Handler, onChange is delivered off the caller's thread. enabled is volatile
        // so readers on other threads see the update.
        this.observer = new SettingsObserver(null);
        this.enabled = queryReaderEnabled();
        registerObservers();
    }

    public static ScreenReaderUtils getInstance() {
        return InstanceHolder.instance;
    }

    private boolean queryReaderEnabled() {
        boolean isEnabled = false;
        // Both conditions must hold to take the legacy path. Otherwise a stored value of 1 means
        // on, and a missing setting reads as 0, meaning off.
        if (isLegacyApi && ContextWrapperUtils.getInstance().getApiLevel() < Build.VERSION_CODES.TIRAMISU) {
            isEnabled = isTalkBackEnabled();
        } else {
            int enableValue =
                    android.provider.Settings.Secure.getInt(context.getContentResolver(),
                            "accessibility_screenreader_enabled", 0);
            isEnabled = enableValue == 1;
        }
        Logger.info("ScreenReaderUtils", "get reader enable:" + isEnabled);
        return isEnabled;
    }

    /**
     * 判断手机是否开启辅助功能中的TalkBack或读屏服务。
     *
     * @return boolean
     */
    private boolean isTalkBackEnabled() {
        boolean isEnabled =
                Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
        // If accessibility is off overall, the service list is not consulted. A null list also
        // means off.
        if (!isEnabled) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        ComponentName talkBackName = new ComponentName("com.google.android.marvin.talkback",
                "com.google.android.marvin.talkback.TalkBackService");
        ComponentName screenReaderName = new ComponentName("com.bjbyhd.screenreader_huawei",
                "com.bjbyhd.screenreader_huawei.ScreenReaderService");
        // This is a plain substring match on the colon-separated service list. The flattened name
        // of either component appearing anywhere in the string counts as enabled.
        return services.contains(talkBackName.flattenToString()) || services.contains(screenReaderName.flattenToString());
    }

    private void registerObservers() {
        // The legacy path observes the two settings that isTalkBackEnabled reads. The other path
        // watches only the screen reader setting that queryReaderEnabled reads there.
        if (isLegacyApi) {
            registerAccessibilityObservers();
        } else {
            context.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor("accessibility_screenreader_enabled"), false,
                    observer);
        }
    }

    private void registerAccessibilityObservers() {
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), false, observer);
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false,
                observer);
    }

    public boolean isEnabled() {
        return enabled;
    }

    private class SettingsObserver extends ContentObserver {
        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // One observer serves every registered URI, so the URI is compared against all three
            // settings and any other URI is ignored.
            if (uri.equals(Settings.Secure.getUriFor("accessibility_screenreader_enabled"))
                    || uri.equals(Settings.Secure
                    .getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED))
                    || uri.equals(Settings.Secure
                    .getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES))) {
                Logger.info("ScreenReaderUtils", "setting change");
                enabled = queryReaderEnabled();
            }
        }
    }

    private static final class InstanceHolder {
        /**
         * Holder idiom: class initialization creates the instance exactly once, on the first
         * getInstance call.
         */
        private static final ScreenReaderUtils instance = new ScreenReaderUtils();
    }
}
