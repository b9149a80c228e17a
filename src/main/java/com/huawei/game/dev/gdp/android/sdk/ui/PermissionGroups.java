/*
 * Maps a few permission names to the permission group each belongs to, so callers can look up a
 * group by permission name.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.Manifest;
import android.os.Build;

import java.util.HashMap;

class PermissionGroups {
    private static final HashMap<String, String> PERMISSION_GROUPS = new HashMap<String, String>();

    static {
        // The map is filled only on API level M and above; on lower levels it
        // stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PERMISSION_GROUPS.put(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
            PERMISSION_GROUPS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
            PERMISSION_GROUPS.put(Manifest.permission.READ_PHONE_STATE, Manifest.permission_group.PHONE);
            PERMISSION_GROUPS.put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
            // A permission string outside the platform Manifest constants, mapped to a group name
            // with the same suffix.
            PERMISSION_GROUPS.put("com.android.permission.GET_INSTALLED_APPS",
                    "com.android.permission-group.GET_INSTALLED_APPS");
        }
    }

    public static String getPermissionGroup(String name) {
        // Gives null for any permission name that has no entry.
        return PERMISSION_GROUPS.get(name);
    }
}
