/*
 * Loads a customized page for the page framework. load builds a CustomizePageRequest carrying only
 * the page id, turns it into an HTTP request, logs it and submits it asynchronously. The task it
 * returns is backed by a TaskCompletionSource that one of two listeners completes. The success
 * listener converts the HTTP response into a PageResponse and either delivers it or fails with the
 * server's return code. The failure listener maps transport errors to FLRequestException, so
 * callers only ever see the PageResponse task.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.page;

import android.content.Context;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flrequest.api.FLRequestException;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.common.ResponseConverter;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.request.api.PageRequest;
import com.huawei.page.request.api.PageResponse;
import com.huawei.page.request.service.FLPageLoadService;

/**
 * 定制页请求实现
 */
public class CustomizePageDataLoader implements FLPageLoadService {
    /**
     * Error code used when no more specific code is available: unexpected conversion exceptions,
     * and failures that are not HttpException.
     */
    private static final int NETWORK_ERROR = -1;

    /**
     * Builds the listener that runs when the HTTP call succeeds; it keeps the original request
     * only to put its page id into the error message.
     */
    private OnSuccessListener<HttpResponse> createSuccessListener(final Context context,
            final PageRequest request, final TaskCompletionSource<PageResponse> taskSource) {
        return new OnSuccessListener<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                try {
                    PageResponse pageResponse = ResponseConverter.toPageResponse(context, httpResponse);
                    // A response that converts but reports no success still fails the task, with
                    // an FLPageException carrying both the return code from the body and the HTTP
                    // status code.
                    if (pageResponse.isSuccess()) {
                        Logger.info("CustomizePageDataLoader", "load page success");
                        taskSource.setResult(pageResponse);
                    } else {
                        taskSource.setException(new FLPageException(pageResponse.getRtnCode(), httpResponse.getCode(),
                                "get page data from server failed, pageId："
                                        + request.getPageId()
                                        + ", RtnCode:"
                                        + pageResponse.getRtnCode()
                                        + ", RtnDesc:"
                                        + pageResponse.getRtnDesc()
                                        + ", Code:"
                                        + httpResponse.getCode()));
                    }
                } catch (FLRequestException e) {
                    // Conversion errors that are already FLRequestException pass through unchanged
                    // so their code is kept; any other exception is wrapped with NETWORK_ERROR.
                    taskSource.setException(e);
                } catch (Exception e) {
                    taskSource.setException(new FLRequestException(NETWORK_ERROR,
                            "failed to get page data from server.", e));
                }
            }
        };
    }

    private OnFailureListener createFailureListener(final TaskCompletionSource<PageResponse> taskSource) {
        return new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.error("CustomizePageDataLoader", "failed to get page data from server." + e.getMessage());
                // An HttpException lets ResponseConverter derive a specific error code; every
                // other exception type falls back to NETWORK_ERROR (-1).
                if (e instanceof HttpException) {
                    HttpException cause = (HttpException) e;
                    taskSource.setException(
                            new FLRequestException(ResponseConverter.getErrorCode(cause), "failed to get page data from server.", e));
                } else {
                    taskSource.setException(new FLRequestException(NETWORK_ERROR, "failed to get page data from server.", e));
                }
            }
        };
    }

    @Override
    public Task<PageResponse> load(Context context, PageRequest request, FLCardData cardData) {
        // Completed later by one of the listeners below; load returns this task at once without
        // waiting for the network.
        TaskCompletionSource<PageResponse> taskSource = new TaskCompletionSource<>();

        // 1. 构造请求
        CustomizePageRequest flowRequest = new CustomizePageRequest();
        flowRequest.setPageId(request.getPageId());

        // Only the page id is taken from the incoming request, and cardData is not used.
        HttpRequest httpRequest = CustomizePageRequest.buildHttpRequest(context, flowRequest);
        HttpExecutor.logRequest(flowRequest, flowRequest.getMethod(), flowRequest.getUrl());
        Task<HttpResponse> task = HttpExecutor.submit(httpRequest);
        // Both listeners share taskSource, and each path through them sets a result or an
        // exception on it once.
        task.addOnSuccessListener(createSuccessListener(context, request, taskSource))
                .addOnFailureListener(createFailureListener(taskSource));

        return taskSource.getTask();
    }
}
