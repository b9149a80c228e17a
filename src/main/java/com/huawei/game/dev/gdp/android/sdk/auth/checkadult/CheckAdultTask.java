/*
 * Runs the adult check as a task and reports the result through a callback. It passes the globally
 * held context to CheckAdultService.checkAdult. When isFailed is true it hands the error response
 * to onFailure; otherwise it hands the result to onSuccess.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.checkadult;

import com.huawei.game.dev.gdp.android.sdk.api.authservice.CheckAdultCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.RunnableTask;

/**
 * 异步请求服务器进行防沉迷检查
 *
 */
public class CheckAdultTask implements RunnableTask {
    private static final String TAG = CheckAdultTask.class.getSimpleName();

    private final CheckAdultCallback callback;

    public CheckAdultTask(CheckAdultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.info(TAG, "CheckAdultTask start.");
        AdultResponse checkAdultResponse = CheckAdultService.getInstance().checkAdult(AppContextHolder.getInstance().getContext());
        if (checkAdultResponse.isFailed()) {
            callback.onFailure(checkAdultResponse.getErrorResponse());
        } else {
            callback.onSuccess(checkAdultResponse.getResult());
        }
    }
}
