/*
 * Loads one page of list data from the server for the flexible-layout page framework. load checks
 * the dataId, builds and submits an HTTP request, and returns the Task of a TaskCompletionSource.
 * One of two listeners later settles that task. The success listener converts the HTTP response
 * and either sets it as the result or fails with an FLPageException. The failure listener wraps
 * the error in an FLRequestException with an error code.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flrequest.api.FLRequestException;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.common.ResponseConverter;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.request.api.ListRequest;
import com.huawei.page.request.api.ListResponse;
import com.huawei.page.request.service.FLListLoadService;

public class CustomizeListDataLoader implements FLListLoadService {
    /**
     * Logs the message first. An HttpException has its error code mapped by
     * ResponseConverter.toErrorCode; any other exception gets code -1.
     */
    private OnFailureListener buildFailureListener(TaskCompletionSource<ListResponse> tcs) {
        return e -> {
            Logger.error("CustomizeListDataLoader", "failed to get list data from server." + e.getMessage());
            tcs.setException(
                e instanceof HttpException
                    ? new FLRequestException(ResponseConverter.toErrorCode((HttpException) e),
                        "failed to get list data from server.", e)
                    : new FLRequestException(-1, "failed to get list data from server.", e));
        };
    }

    private OnSuccessListener<HttpResponse> buildSuccessListener(Context context,
        TaskCompletionSource<ListResponse> tcs) {
        return r -> {
            try {
                // If convert throws an FLRequestException, it is passed to the task unchanged at
                // the first catch. Any other exception from this block is wrapped with code -1.
                CustomizeListResponse response = ResponseConverter.convert(context, r);
                if (response.isSuccess()) {
                    Logger.info("CustomizeListDataLoader", "load list success");
                    tcs.setResult(response);
                } else {
                    // A non-zero rtnCode fails the task with both the server's rtnCode and the
                    // HTTP code. The dataId in the message is read from the plate in the shared
                    // page data model, not from this request.
                    tcs.setException(new FLPageException(response.getRtnCode(), r.getCode(),
                        "get list data from server failed, dataId：" + AppContext.getInstance().getPageDataModel().getPlate()
                            .getDataId() + ", RtnCode:" + response.getRtnCode() + ", RtnDesc:" + response.getRtnDesc()
                            + ", Code:" + r.getCode()));
                }
            } catch (FLRequestException e) {
                tcs.setException(e);
            } catch (Exception e) {
                tcs.setException(new FLRequestException(-1, "failed to get list data from server.", e));
            }
        };
    }

    @Override
    public Task<ListResponse> load(Context context, ListRequest listRequest, FLCardData cardData) {
        TaskCompletionSource<ListResponse> tcs = new TaskCompletionSource<>();
        // A null or empty dataId fails with code 4 and sends no request, so the caller gets a task
        // that has already failed.
        if (TextUtils.isEmpty(listRequest.getDataId())) {
            Logger.warn("CustomizeListDataLoader", "load error dataId is empty");
            tcs.setException(new FLRequestException(4,
                "load error, dataId is empty"));
            return tcs.getTask();
        }

        CustomizeListRequest request = new CustomizeListRequest();
        request.setDataId(listRequest.getDataId());
        // Asks for the page the framework wants; load-more passes the next page number.
        request.setPageNum(String.valueOf(Math.max(1, listRequest.getPageNum())));
        HttpRequest httpRequest = CustomizeListRequest.buildRequest(context, request);
        HttpExecutor.logRequest(request, request.getMethod(), request.getUrl());
        // The listeners are registered on the executor's task, but the caller receives the
        // completion source's task, which these listeners complete asynchronously.
        HttpExecutor.submit(httpRequest).addOnSuccessListener(buildSuccessListener(context, tcs))
            .addOnFailureListener(buildFailureListener(tcs));
        return tcs.getTask();
    }
}
