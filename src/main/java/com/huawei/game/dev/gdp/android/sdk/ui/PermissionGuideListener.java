package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.Map;

/**
 * Gets the answer of the permission dialog. When a permission with a guide was refused for good
 * (the system will not ask again), the guide to the app settings is shown and it completes the
 * task on return; otherwise the task completes with the answer at once.
 */
public class PermissionGuideListener implements OnCompleteListener<PermissionResult> {
    private final Activity activity;

    private final TaskCompletionSource<PermissionResult> source;

    private final Map<String, PreviewItem> permissions;

    public PermissionGuideListener(Activity activity, TaskCompletionSource<PermissionResult> source,
        Map<String, PreviewItem> permissions) {
        this.activity = activity;
        this.source = source;
        this.permissions = permissions;
    }

    @Override
    public void onComplete(Task<PermissionResult> task) {
        if (!task.isSuccessful()) {
            source.setException(task.getException());
            return;
        }
        PermissionResult result = task.getResult();
        String[] names = result.getPermissions();
        int[] grants = result.getGrantResults();
        boolean[] tips = result.getShouldShowCustomTips();
        for (int i = 0; i < names.length && i < grants.length && i < tips.length; i++) {
            PreviewItem guide = permissions.get(names[i]);
            if (grants[i] != PackageManager.PERMISSION_GRANTED && tips[i] && guide != null) {
                PermissionGuideFragment.show(activity, source, result, guide);
                return;
            }
        }
        source.setResult(result);
    }
}
