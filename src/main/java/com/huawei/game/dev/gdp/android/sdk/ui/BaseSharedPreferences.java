package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base class for shared preferences
 *
 * <p>
 * This class provides methods to store and retrieve preferences
 */
public class BaseSharedPreferences {
    /**
     * sharedPreferences
     */
    private SharedPreferences sharedPreferences;

    /**
     * Constructor for BaseSharedPreferences
     *
     * <p>
     * This constructor initializes the shared preferences with the specified name
     *
     * @param activity The activity for which shared preferences are being created
     * @param preName The name of the shared preferences file
     */
    public BaseSharedPreferences(Activity activity, String preName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = activity.getSharedPreferences(preName, Context.MODE_PRIVATE);
    }

    /**
     * 从配置文件中获取布尔值
     * @param key 键
     * @param defaultVal 默认值
     * @return 布尔值
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        // A ClassCastException means the key holds a value of another type. That entry is removed
        // so later reads stop failing, and the default is returned.
        try {
            return sharedPreferences.getBoolean(key, defaultVal);
        } catch (ClassCastException e) {
            sharedPreferences.edit().remove(key).commit();
            return defaultVal;
        }
    }

    /**
     * putBoolean
     *
     * <p>
     * This method is used to put a boolean value into the shared preferences
     *
     * @param key The key to store the value in the shared preferences
     * @param value The value to be stored in the shared preferences
     */
    public void putBoolean(String key, boolean value) {
        // commit writes synchronously. Any failure is only logged, and the caller is not told.
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception exception) {
            Logger.error("BaseSharedPreferences", "putBoolean error!!key:" + key);
        }
    }
}
