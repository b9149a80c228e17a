/*
 * An immutable pair of a permission name and whether it was held at check time; PermissionChecker
 * builds these and PermissionResultListener reads them.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Whether the app holds a permission.
 */
public class PermissionStatus {
    private final String permission;

    private final boolean granted;

    public PermissionStatus(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }
}
