/*
 * A task that loads page info through PageInitService, optionally forcing a refresh, and reports
 * the result to an OpenForumCallback. On failure the failing response goes to onFailure and run
 * stops there. On success the agreement status query is started, and only then does onSuccess
 * receive the same response. run calls the loader directly and waits for its Response, so the
 * calling thread is held for that long.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumCallback;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.PageInitService;

public class OpenForumTask implements RunnableTask {
    private static final String TAG = OpenForumTask.class.getSimpleName();
    private final Context context;

    /**
     * Passed unchanged to loadPageInfo on each run.
     */
    private final boolean forceRefresh;

    private final OpenForumCallback callback;

    public OpenForumTask(Context context, final boolean forceRefresh, final OpenForumCallback callback) {
        this.context = context;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        Logger.info(TAG, "OpenForumTask start,getPageInfo from server.");
        Response pageInfo = PageInitService.getInstance().loadPageInfo(context, forceRefresh);
        if (!pageInfo.isSuccess()) {
            Logger.error(TAG, "getPageInfo failed,open page failed.");
            callback.onFailure(pageInfo);
            return;
        }
        Logger.info(TAG, "getPageInfo success,start checkAgreementStatus.");
        // Only reached after a successful load, so a failed load never queries the agreement
        // status.
        AgreementService.getInstance().queryAgreementStatus(context);
        callback.onSuccess(pageInfo);
    }
}
