/*
 * Starts runtime permission requests and hands back tasks that complete later.
 * requestPermissionsAsync passes the names to PermissionChecker along with the source whose task
 * it returns. requestPermissionsWithResult shows a permission fragment on the main thread; once
 * that inner task completes, it passes the outcome and the original map to
 * PermissionGuideListener, the only holder of the source behind the returned task.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class PermissionRequester, used for requesting permissions
 */
public class PermissionRequester implements PermissionApi {
    /**
     * 请求权限
     * @param activity 活动
     * @param requestCode 请求码
     * @param source 任务源
     * @param permissionList 权限列表
     */
    private static void requestPermissions(Activity activity, int requestCode,
        TaskCompletionSource<PermissionResult> source, List<String> permissionList) {
        // The list is turned into a String array in its own order and handed to the fragment with
        // the request code and the inner source.
        PermissionFragment.showPermissionRequest(activity, permissionList.toArray(new String[0]), requestCode, source);
    }

    @Override
    public Task<List<PermissionStatus>> requestPermissionsAsync(Activity activity, List<String> permissionName) {
        TaskCompletionSource<List<PermissionStatus>> taskCompletionSource = new TaskCompletionSource<>();
        TaskCompletionSource<Object> destroySource = new TaskCompletionSource<>();
        Task<Object> destroyTask = destroySource.getTask();
        destroyTask.addOnCompleteListener(new PermissionCheckListener(taskCompletionSource));
        // The returned task belongs to the source handed to PermissionChecker here, so that call
        // decides when, and with what, it completes.
        PermissionChecker.check(activity, permissionName.toArray(new String[0]), taskCompletionSource);
        return taskCompletionSource.getTask();
    }

    /**
     * 异步请求权限，返回权限授权结果
     */
    @Override
    public Task<PermissionResult> requestPermissionsWithResult(Activity activity, Map<String, PreviewItem> permissions,
        int requestCode) {
        TaskCompletionSource<PermissionResult> permissionResultSource = new TaskCompletionSource<>();
        TaskCompletionSource<PermissionResult> innerSource = new TaskCompletionSource<>();

        // Only the keys go to the permission request; the PreviewItem values stay in the map for
        // PermissionGuideListener. Key order follows the map's iteration order.
        Set<Map.Entry<String, PreviewItem>> keyValuePairs = permissions.entrySet();
        List<String> permissionKeys = new ArrayList<>();
        for (Map.Entry<String, PreviewItem> item : keyValuePairs) {
            permissionKeys.add(item.getKey());
        }

        // Run on UI thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper())
                    .post(new PermissionRunnable(activity, permissionKeys, requestCode, innerSource));
        } else {
            requestPermissions(activity, requestCode, innerSource, permissionKeys);
        }

        Task<PermissionResult> outerTask = innerSource.getTask();
        // Chaining through a second source lets the guide step act on the raw result before
        // callers see anything.
        outerTask.addOnCompleteListener(new PermissionGuideListener(activity, permissionResultSource, permissions));
        return permissionResultSource.getTask();
    }

    /**
     * Captures the arguments so the same static requestPermissions call can run later on the main
     * thread.
     */
    private static class PermissionRunnable implements Runnable {
        private final Activity activity;
        private final List<String> permissions;
        private final int requestCode;
        private final TaskCompletionSource<PermissionResult> source;

        public PermissionRunnable(Activity activity, List<String> permissions, int requestCode,
                TaskCompletionSource<PermissionResult> source) {
            this.activity = activity;
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.source = source;
        }

        @Override
        public void run() {
            requestPermissions(activity, requestCode, source, permissions);
        }
    }
}
