/*
 * Holds the outcome of a permission request: a request code plus three arrays of permissions,
 * grant results and custom-tip flags, with no check that their lengths match. Each array setter
 * stores a clone and each getter returns a clone, so neither callers nor this object can change
 * the other's array. A null passed to a setter is stored as null, but the getters turn null into
 * an empty array. toString prints the stored arrays, so an unset array shows as "null", not "[]".
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.Arrays;

/**
 * data entity of permission request result
 */
public class PermissionResult {
    /**
     * permission request callback code
     */
    private int requestCode;

    /**
     * list of request permissions
     */
    private String[] permissions;

    /**
     * granting status of the requested permissions
     */
    private int[] grantResults;

    /**
     * whether custom tips should be shown for the requested permissions
     */
    private boolean[] shouldShowCustomTips;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setGrantResults(int[] grantResults) {
        // clone is shallow, which here copies every value because the elements are primitives.
        this.grantResults = grantResults == null ? null : grantResults.clone();
    }

    public void setPermissions(String[] permissions) {
        // A shallow clone copies the references, which is enough because String objects cannot be
        // changed.
        this.permissions = permissions == null ? null : permissions.clone();
    }

    public void setShouldShowCustomTips(boolean[] shouldShowCustomTips) {
        this.shouldShowCustomTips = shouldShowCustomTips == null ? null : shouldShowCustomTips.clone();
    }

    public int[] getGrantResults() {
        // For example, after setGrantResults(null) this returns a new int[0], not null.
        return grantResults == null ? new int[0] : grantResults.clone();
    }

    public String[] getPermissions() {
        return permissions == null ? new String[0] : permissions.clone();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean[] getShouldShowCustomTips() {
        return shouldShowCustomTips == null ? new boolean[0] : shouldShowCustomTips.clone();
    }

    @Override
    public String toString() {
        return "PermissionResult{" +
                "requestCode=" + requestCode +
                ", permissions=" + Arrays.toString(permissions) +
                ", grantResults=" + Arrays.toString(grantResults) +
                ", shouldShowCustomTips=" + Arrays.toString(shouldShowCustomTips) +
                '}';
    }
}
