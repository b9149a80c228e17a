/*
 * Holds the outcome of a permission request. Every array setter stores a copy, and getGrantResults
 * returns a copy, or an empty array when none was set, so callers never share an array or receive
 * null through it. permissions and shouldShowCustomTips are read only by toString.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.Arrays;

public class PermissionInfoResult {
    private int requestCode;
    private String[] permissions;
    private int[] grantResults;
    private boolean[] shouldShowCustomTips;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setGrantResults(int[] grantResults) {
        this.grantResults = grantResults == null ? null : grantResults.clone();
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions == null ? null : permissions.clone();
    }

    public void setShouldShowCustomTips(boolean[] shouldShowCustomTips) {
        this.shouldShowCustomTips = shouldShowCustomTips == null ? null : shouldShowCustomTips.clone();
    }

    public int[] getGrantResults() {
        return grantResults == null ? new int[0] : grantResults.clone();
    }

    @Override
    public String toString() {
        return "PermissionInfoResult{"
            + "requestCode="
            + requestCode
            + ", permissions="
            + Arrays.toString(permissions)
            + ", grantResults="
            + Arrays.toString(grantResults)
            + ", shouldShowCustomTips="
            + Arrays.toString(shouldShowCustomTips)
            + '}';
    }
}
