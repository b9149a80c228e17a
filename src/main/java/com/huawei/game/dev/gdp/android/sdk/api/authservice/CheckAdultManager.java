/*
 * Runs an age check for the current player through one shared manager. checkAdult fails fast when
 * the SDK reports it is not initialized. Otherwise it wraps the caller's callback in one that logs
 * each outcome and forwards it unchanged, and gives a CheckAdultTask holding that wrapper to the
 * shared TaskExecutor as a concurrent, normal-priority work item. The caller gets its result later
 * through the callback, not when checkAdult returns.
 */
package com.huawei.game.dev.gdp.android.sdk.api.authservice;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.auth.checkadult.CheckAdultTask;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.Priority;
import com.huawei.game.dev.gdp.android.sdk.ui.TaskExecutor;
import com.huawei.game.dev.gdp.android.sdk.ui.ThreadMode;
import com.huawei.game.dev.gdp.android.sdk.ui.DispatchWorkItem;

/**
 * interface class
 *
 */
public class CheckAdultManager {
    private static final String TAG = "CheckAdultManager";

    private CheckAdultManager() {
    }

    /**
     * singleHolder
     */
    private static final class SingleHolder {
        private static final CheckAdultManager INSTANCE = new CheckAdultManager();
    }

    /**
     * The holder class is loaded, and the single instance created, only on the first call here;
     * the JVM's class initialization makes that thread-safe.
     */
    public static CheckAdultManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * check adult
     *
     * @param callback
     */
    public void checkAdult(CheckAdultCallback callback) {
        // 判断sdk是否初始化，如果没有初始化，返回失败
        if (!AppContext.getInstance().isInit()) {
            // No task is created in this branch, so onFailure runs on the caller's thread before
            // checkAdult returns.
            Logger.error(TAG, "sdk not init,open page failed.");
            callback.onFailure(new Response(RtnCodeEnum.INIT_FAIL, "sdk not init,please init first."));
            return;
        }

        Logger.info(TAG, "start checkAdult");
        CheckAdultTask checkAdultTask = new CheckAdultTask(new CheckAdultCallback() {
            @Override
            public void onFailure(Response response) {
                Logger.error(TAG, "CheckAdult Task failed.");
                callback.onFailure(response);
            }

            @Override
            public void onSuccess(int age) {
                Logger.info(TAG, "CheckAdult Task success.");
                callback.onSuccess(age);
            }
        });

        // checkAdult returns right after queuing the task, and the wrapper forwards the outcome
        // later.
        DispatchWorkItem workItem = new DispatchWorkItem(ThreadMode.CONCURRENT, Priority.NORMAL, checkAdultTask);
        TaskExecutor.INSTANCE.execute(workItem);
    }
}
