/*
 * Loads one page of list layout data through the list load service registered for the layout,
 * parses the returned JSON into a data stream, and reports the outcome both to a LoadCallback and
 * through the returned Task. prefetchPage starts a load ahead of time and parks its task in a
 * cache keyed by request id. A later loadPage with prefetched set takes that task instead of
 * loading again. Each loadPage records a start event. Once a service is found, it also records an
 * end event carrying the outcome's error and response codes.
 */
package com.huawei.page;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.flowlist.FlowListData;
import com.huawei.page.request.api.ListRequest;
import com.huawei.page.request.api.ListRequestBuilder;
import com.huawei.page.request.api.ListResponse;
import com.huawei.page.request.service.FLListLoadService;

import org.json.JSONArray;

public class DataLoader {
    private static final String TAG = "DataLoader";
    private FLayout layout;
    private FLContext flContext;
    private LoadCallback listener;
    /**
     * Prefetched load tasks by request id. An entry leaves the cache when a prefetched loadPage
     * consumes it, or with all the others through clearPending.
     */
    private RequestTaskCache<Task<ListResponse>> pendingRequests;
    private FLDataParser dataParser;
    /**
     * Passed unchanged to every load call; null until setFlowListData runs.
     */
    private FlowListData flowListData;
    private FLEngine engine;

    /**
     * For one loadPage, at most one of onLoaded, onError, onEmpty or onIgnored follows onStart,
     * once the load finishes. A missing service gives onStart alone.
     */
    public interface LoadCallback {
        void onStart(int pageNum);

        void onLoaded(FLDataStream stream, ListResponse response, int pageNum);

        void onError(FLPageException e, int pageNum);

        void onEmpty(int pageNum);

        void onIgnored(int pageNum);
    }

    public DataLoader(FLContext flContext, FLayout layout, LoadCallback listener) {
        this.flContext = flContext;
        this.listener = listener;
        this.layout = layout;
        this.dataParser = FLDataParser.getDefault(layout);
        this.pendingRequests = new RequestTaskCache<>();
        this.engine = layout.getEngine();
    }

    /**
     * The returned task succeeds only when data was parsed into a stream. It fails with code 4
     * without a service, code 8 for null or empty data, code 5 on a parse failure, or otherwise
     * with the load's own exception. onStart and the start record run even when the call fails at
     * once.
     */
    public Task<Void> loadPage(String dataId, final int pageNum, boolean prefetched) {
        listener.onStart(pageNum);

        reportFlowListStart(dataId, pageNum);
        final FLListLoadService loadService = getLoadService();
        if (loadService == null) {
            return Tasks.fromException(new FLPageException(4,
                    "must register FLFlowListDataService before call it"));
        }

        ListRequest request = new ListRequestBuilder(pageNum, dataId).build();
        Task<ListResponse> loadTask = null;

        // loadPage(id, 2, true) consumes page 2's cached task if any and starts prefetching page
        // 3. Without a cached task it falls through to a fresh load.
        if (prefetched) {
            loadTask = this.pendingRequests.remove(request.getRequestId());
            prefetchPage(dataId, pageNum + 1);
        }

        if (loadTask == null) {
            loadTask = loadService.load(flContext.getContext(), request, this.flowListData);
        }

        TaskCompletionSource<Void> loadSource = new TaskCompletionSource<>();
        handleResponse(loadSource, request, loadTask);
        reportFlowListEnd(loadSource, dataId, pageNum);
        return loadSource.getTask();
    }

    /**
     * Only drops the cache entries and calls nothing on the tasks, so started loads still run but
     * can no longer be picked up.
     */
    public void clearPending() {
        this.pendingRequests.clear();
    }

    public void setFlowListData(FlowListData flowListData) {
        this.flowListData = flowListData;
    }

    /**
     * Silently does nothing without a service. Prefetching the same request id again replaces the
     * cached task.
     */
    public void prefetchPage(String dataId, int pageNum) {
        final FLListLoadService loadService = getLoadService();
        if (loadService == null) {
            return;
        }

        final ListRequest request = new ListRequestBuilder(pageNum, dataId).build();
        this.pendingRequests.put(request.getRequestId(), loadService.load(flContext.getContext(), request, this.flowListData));
    }

    private void reportFlowListStart(String dataId, int pageNum) {
        // The callback's hash code is logged as flowListHashCode, the same value the end record
        // uses, so the two records can be paired.
        int listenerHashCode = listener.hashCode();
        Records.PAGE_LOAD_FLOWLIST_START.put("dataId", dataId)
                .put("pageNum", pageNum)
                .put("flowListHashCode", listenerHashCode)
                .build(flContext.getContext()).report();
    }

    /**
     * Success reports codes 0 and 0. An FLPageException reports its own codes, e.g. 8 and 0 for
     * empty data. Any other exception reports -1 and 0.
     */
    private void reportFlowListEnd(final TaskCompletionSource<Void> source, final String dataId, final int pageNum) {
        final int listenerHashCode = listener.hashCode();
        source.getTask().addOnSuccessListener(aVoid -> {
                    Records.PAGE_LOAD_FLOWLIST_END.put("dataId", dataId)
                            .put("pageNum", pageNum)
                            .put("flowListHashCode", listenerHashCode)
                            .put("errorCode", 0).put("responseCode", 0)
                            .build(flContext.getContext()).report();
        }).addOnFailureListener(e -> {
            if (e instanceof FLPageException) {
                FLPageException flPageException = (FLPageException) e;
                Records.PAGE_LOAD_FLOWLIST_END.put("dataId", dataId)
                        .put("pageNum", pageNum)
                        .put("flowListHashCode", listenerHashCode)
                        .put("errorCode", flPageException.getErrorCode())
                        .put("responseCode", flPageException.getResponseCode())
                        .build(flContext.getContext()).report();
            } else {
                Records.PAGE_LOAD_FLOWLIST_END.put("dataId", dataId)
                        .put("pageNum", pageNum)
                        .put("flowListHashCode", listenerHashCode)
                        .put("errorCode", -1)
                        .put("responseCode", 0)
                        .build(flContext.getContext()).report();
            }
        });
    }

    private void handleResponse(final TaskCompletionSource<Void> source,
            final ListRequest request, Task<ListResponse> loadTask) {
        loadTask.addOnSuccessListener(response -> {
                    JSONArray dataSource = response.getLayoutData();
                    // Null and empty arrays are treated alike: onEmpty fires and the task fails
                    // with code 8, so the caller sees a failure although onError is not called.
                    if (dataSource == null || dataSource.length() == 0) {
                        listener.onEmpty(request.getPageNum());
                        String message = " request error, dataSource: " + (dataSource == null ? "null" : "is empty");
                        source.setException(new FLPageException(8, 0, "DataLoader" + message));
                        Log.w(TAG, message);
                        return;
                    }

                    // onLoaded is attached to the source task after setResult, so it runs only
                    // once the returned task has succeeded.
                    dataParser.parse(dataSource).addOnSuccessListener(stream -> {
                        source.setResult(null);
                        source.getTask().addOnSuccessListener(aVoid -> {
                            listener.onLoaded(stream, response, request.getPageNum());
                        });
                    }).addOnFailureListener(e -> {
                        String message = " request parse error: " + e.getMessage();
                        listener.onError(new FLPageException(5, message), request.getPageNum());
                        source.setException(new FLPageException(5, 0, "DataLoader" + message));
                        Log.w(TAG, message);
                    });
                })
                .addOnFailureListener(e -> {
                    // The task fails with the load's exception as is, while the callback gets a
                    // new FLPageException whose message carries the codes. The codes default to -1
                    // and 0 for other exception types.
                    source.setException(e);

                    int errorCode = -1;
                    int responseCode = 0;

                    if (e instanceof FLPageException) {
                        FLPageException flPageException = (FLPageException) e;
                        errorCode = flPageException.getErrorCode();
                        responseCode = flPageException.getResponseCode();
                    }
                    String message = "request load error, errorCode: " + errorCode + ", responseCode: " + responseCode
                            + ", e: " + e.getMessage();
                    // Code 3 from the service counts as ignored, not as an error.
                    if (errorCode == 3) {
                        listener.onIgnored(request.getPageNum());
                    } else {
                        listener.onError(new FLPageException(errorCode, responseCode, message), request.getPageNum());
                    }
                    Log.w(TAG, message);
                });
    }

    /**
     * Looked up on each call for this layout; both loading paths check for null.
     */
    private FLListLoadService getLoadService() {
        return engine.getService(FLListLoadService.class, layout);
    }
}
