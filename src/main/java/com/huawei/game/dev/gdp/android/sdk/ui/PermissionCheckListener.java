package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.List;

/**
 * Ends a pending permission check when its page goes away, so the caller is not left waiting.
 */
public class PermissionCheckListener implements OnCompleteListener<Object> {
    private final TaskCompletionSource<List<PermissionStatus>> source;

    public PermissionCheckListener(TaskCompletionSource<List<PermissionStatus>> source) {
        this.source = source;
    }

    @Override
    public void onComplete(Task<Object> task) {
        if (!source.getTask().isComplete()) {
            source.setException(new IllegalStateException("the page was destroyed before the check ended"));
        }
    }
}
