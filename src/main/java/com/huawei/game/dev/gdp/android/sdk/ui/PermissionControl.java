/*
 * Runs one runtime permission request for a list of PermissionEntry items and reports the outcome
 * through a TaskCompletionSource. requestPermissions collects the permission names, asks
 * PermissionRequester asynchronously and leaves completion to PermissionResultListener. Below
 * Android M it completes at once with request code -2.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.os.Build;

import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class PermissionControl {
    private List<PermissionEntry> permissions;

    private TaskCompletionSource<PermissionInfoResult> completionSource;

    private Activity activity;

    private int requestCode;

    public PermissionControl(Activity activity, List<PermissionEntry> permissionList, int requestCode,
                             TaskCompletionSource<PermissionInfoResult> completionSource) {
        this.activity = activity;
        this.permissions = permissionList;
        this.requestCode = requestCode;
        this.completionSource = completionSource;
    }

    /**
     * Completes the task with request code -2 instead of the caller's code, so listeners can tell
     * this path from a real request.
     */
    private void reportCancelled() {
        if (completionSource == null) {
            Logger.error("PermissionControl", "completionSource is null");
            return;
        }
        PermissionInfoResult info = new PermissionInfoResult();
        info.setRequestCode(-2);
        completionSource.setResult(info);
    }

    /**
     * 实际执行权限申请，并且返回结果
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            reportCancelled();
            return;
        }
        // This return and the empty-list return only log. They leave completionSource uncompleted,
        // so its Task stays pending.
        if (activity == null) {
            Logger.error("PermissionControl", "activity is null");
            return;
        }
        if (permissions == null || permissions.isEmpty()) {
            Logger.error("PermissionControl", "permissionList is null");
            return;
        }
        PermissionApi permissionRequest = new PermissionRequester();
        List<String> permissionNames = new ArrayList<>();
        // Only the names go to the requester. The full entries, with their required flags, go to
        // the listener.
        for (PermissionEntry entity : permissions) {
            permissionNames.add(entity.getPermission());
        }
        permissionRequest
                .requestPermissionsAsync(activity, permissionNames)
                .addOnCompleteListener(
                        new PermissionResultListener(activity, permissions, requestCode, completionSource,
                                permissionRequest));
    }
}
