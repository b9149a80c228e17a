/*
 * Receives the grant state of each permission and collects the ones not held, in check order. If
 * any remain, it asks for them through PermissionApi. Either way the caller's source is completed
 * once, with a PermissionInfoResult built over the entries list or with the failing task's
 * exception.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Second step of PermissionControl: once the current grants are known, asks the user for the
 * missing permissions (a required one refused for good gets the settings guide) and completes the
 * caller's task with the grant of every entry, in the entries' order.
 */
public class PermissionResultListener implements OnCompleteListener<List<PermissionStatus>> {
    private final Activity activity;

    private final List<PermissionEntry> entries;

    private final int requestCode;

    private final TaskCompletionSource<PermissionInfoResult> source;

    private final PermissionApi permissionApi;

    public PermissionResultListener(Activity activity, List<PermissionEntry> entries, int requestCode,
        TaskCompletionSource<PermissionInfoResult> source, PermissionApi permissionApi) {
        this.activity = activity;
        this.entries = entries;
        this.requestCode = requestCode;
        this.source = source;
        this.permissionApi = permissionApi;
    }

    @Override
    public void onComplete(Task<List<PermissionStatus>> task) {
        if (!task.isSuccessful()) {
            source.setException(task.getException());
            return;
        }
        // LinkedHashMap keeps the check order for the request and merges a permission listed twice
        // into one key.
        Map<String, PreviewItem> missing = new LinkedHashMap<>();
        for (PermissionStatus status : task.getResult()) {
            if (!status.isGranted()) {
                missing.put(status.getPermission(), guideFor(status.getPermission()));
            }
        }
        // Nothing is missing, so no dialog is shown and every entry is reported granted.
        if (missing.isEmpty()) {
            source.setResult(buildResult(null));
            return;
        }
        // The lambda runs when the request task ends; a failed request passes its exception on
        // instead of a partial result.
        permissionApi.requestPermissionsWithResult(activity, missing, requestCode).addOnCompleteListener(result -> {
            if (result.isSuccessful()) {
                source.setResult(buildResult(result.getResult()));
            } else {
                source.setException(result.getException());
            }
        });
    }

    /**
     * Only a required permission gets the guide to the settings.
     */
    private PreviewItem guideFor(String permission) {
        for (PermissionEntry entry : entries) {
            if (permission.equals(entry.getPermission()) && entry.isRequired()) {
                // The PreviewItem carries only the permission name; its other two values are null.
                return new PreviewItem(permission, null, null);
            }
        }
        return null;
    }

    /**
     * Grants of all entries: from the request for those asked, granted for the others.
     */
    private PermissionInfoResult buildResult(PermissionResult requested) {
        String[] permissions = new String[entries.size()];
        int[] grants = new int[entries.size()];
        boolean[] tips = new boolean[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            permissions[i] = entries.get(i).getPermission();
            // Entries not asked keep PERMISSION_GRANTED because the check found them held; for
            // example, entries [CAMERA, STORAGE] with only STORAGE asked and denied give grants
            // [GRANTED, DENIED].
            grants[i] = PackageManager.PERMISSION_GRANTED;
            if (requested == null) {
                continue;
            }
            String[] asked = requested.getPermissions();
            int[] askedGrants = requested.getGrantResults();
            boolean[] askedTips = requested.getShouldShowCustomTips();
            // Bounded by the shorter of the names and grants arrays; if a name appears twice, the
            // last match wins.
            for (int j = 0; j < asked.length && j < askedGrants.length; j++) {
                if (asked[j].equals(permissions[i])) {
                    grants[i] = askedGrants[j];
                    // Tips past askedTips' length read as false, and unasked entries keep the
                    // default false.
                    tips[i] = j < askedTips.length && askedTips[j];
                }
            }
        }
        PermissionInfoResult info = new PermissionInfoResult();
        // Echoes the constructor's request code, even when no request was made.
        info.setRequestCode(requestCode);
        info.setPermissions(permissions);
        info.setGrantResults(grants);
        info.setShouldShowCustomTips(tips);
        return info;
    }
}
