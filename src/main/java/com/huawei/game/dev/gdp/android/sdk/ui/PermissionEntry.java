package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * A permission to request, and whether the feature needs it.
 */
public class PermissionEntry {
    private String permission;

    private boolean required;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
