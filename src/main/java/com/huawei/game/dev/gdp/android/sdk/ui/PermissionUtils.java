/*
 * Static helpers for Android runtime permissions. They start a storage permission request that
 * yields a Task, and they check granted state through ContextCompat or a grant-results array.
 * requestStoragePermissions delegates to requestPermissions, which wires a fresh
 * TaskCompletionSource into a PermissionControl and returns that source's Task.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public final class PermissionUtils {

    /**
     * 申请读写手机存储权限
     *
     * @param activity 权限申请activity
     * @return Task<PermissionInfoResult>申请结果
     */
    public static Task<PermissionInfoResult> requestStoragePermissions(Activity activity) {
        // Write and read storage are both marked required and are requested together under request
        // code 102.
        List<PermissionEntry> permissionEntries = new ArrayList<>();
        PermissionEntry writePermisssionEntry = new PermissionEntry();
        writePermisssionEntry.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        writePermisssionEntry.setRequired(true);
        permissionEntries.add(writePermisssionEntry);
        PermissionEntry readPermissionEntry = new PermissionEntry();
        readPermissionEntry.setPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        readPermissionEntry.setRequired(true);
        permissionEntries.add(readPermissionEntry);
        return requestPermissions(activity, permissionEntries, 102);
    }

    /**
     * 请求权限
     *
     * @param activity 权限申请activity
     * @param permissions 需要申请的权限
     * @param permissionRequestCode 权限申请请求ID
     * @return Task<PermissionInfoResult> 权限申请结果
     */
    private static Task<PermissionInfoResult> requestPermissions(Activity activity, List<PermissionEntry> permissions,
                                                                 int permissionRequestCode) {
        TaskCompletionSource<PermissionInfoResult> completionSource = new TaskCompletionSource<>();
        PermissionControl permissionControl = new PermissionControl(activity, permissions, permissionRequestCode,
                completionSource);
        // The request starts before the Task is returned. Below M the task is already completed
        // with code -2 when the caller receives it.
        permissionControl.requestPermissions();
        return completionSource.getTask();
    }

    /**
     * 校验整体权限
     *
     * @param context context
     * @param permissions String[] 需要校验的权限数据
     * @return boolean
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Runtime permissions exist only from M on, so below it every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以前全部返回true
            return true;
        }
        // Stops at the first permission that is not granted. An empty permissions list returns
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 结果码授权校验
     *
     * @param grantResults 结果码
     * @return boolean 是否授予权限
     */
    public static boolean verifyGranted(int[] grantResults) {
        // An empty grantResults array, as Android may deliver for an interrupted request, also
        // returns true.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
