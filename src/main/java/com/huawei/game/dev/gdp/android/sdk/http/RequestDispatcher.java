/*
 * Runs each request on the concurrent worker pool and returns at once with a task that completes
 * with the response or fails with the request's HttpException.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import com.huawei.game.dev.gdp.android.sdk.ui.TaskExecutor;
import com.huawei.game.dev.gdp.android.sdk.ui.ThreadMode;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Sends requests on the SDK's worker pool and hands back their answers as tasks.
 */
public class RequestDispatcher {
    public Task<HttpResponse> submit(HttpRequest httpRequest) {
        TaskCompletionSource<HttpResponse> source = new TaskCompletionSource<>();
        TaskExecutor.instance.execute(ThreadMode.CONCURRENT, () -> {
            try {
                // The task is completed on the worker thread, not on the caller's thread.
                source.setResult(HttpClientFactory.doRequest(httpRequest));
            } catch (HttpException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
