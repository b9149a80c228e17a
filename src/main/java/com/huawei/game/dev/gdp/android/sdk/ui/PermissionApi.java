package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;

import java.util.List;
import java.util.Map;

/**
 * Checks and requests runtime permissions.
 */
public interface PermissionApi {
    /**
     * Checks which of the permissions the app holds.
     *
     * @param activity activity
     * @param permissions permission names
     * @return the status of each permission, in the same order
     */
    Task<List<PermissionStatus>> requestPermissionsAsync(Activity activity, List<String> permissions);

    /**
     * Asks the user for the permissions; for one refused for good, the guide to the settings is
     * shown with the permission's PreviewItem.
     *
     * @param activity activity
     * @param permissions permission names and their guide texts
     * @param requestCode request code
     * @return the result of the request
     */
    Task<PermissionResult> requestPermissionsWithResult(Activity activity, Map<String, PreviewItem> permissions,
        int requestCode);
}
