package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the grant state of permissions.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /**
     * Completes the source with the status of each permission.
     *
     * @param activity activity
     * @param permissions permission names
     * @param source completed with the statuses, in the same order
     */
    public static void check(Activity activity, String[] permissions, TaskCompletionSource<List<PermissionStatus>> source) {
        List<PermissionStatus> statuses = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            statuses.add(new PermissionStatus(permission, granted));
        }
        source.setResult(statuses);
    }
}
