/*
 * Maps Android permission names to reason strings read from string resources once, when the class
 * loads. Reading and writing external storage share one description, and any other permission
 * returns null.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.util.HashMap;

class PermissionReasons {
    private static final HashMap<String, String> reasons = new HashMap();

    public static String getReason(String str) {
        return (String) reasons.get(str);
    }

    static {
        reasons.put("android.permission.READ_EXTERNAL_STORAGE", ResourceStrings.getString(R.string.gdp_permission_reason_storage_desc));
        reasons.put("android.permission.WRITE_EXTERNAL_STORAGE", ResourceStrings.getString(R.string.gdp_permission_reason_storage_desc));
    }
}
