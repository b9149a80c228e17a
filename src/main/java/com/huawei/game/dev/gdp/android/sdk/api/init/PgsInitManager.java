/*
 * Initializes the SDK through one shared manager. init reports success at once if AppContext
 * already says it is initialized. Otherwise it sets up base services synchronously from the
 * caller's parameters: it stores the application context in AppContextHolder and AppContext, then
 * configures device info, logging, the HTTP client, the network handlers and locale. It then
 * queues a PgsInitTask, writes the task's result back to AppContext and forwards it to the caller.
 * The other managers refuse to run while AppContext reports the SDK as not initialized, so init is
 * called before them.
 */
package com.huawei.game.dev.gdp.android.sdk.api.init;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.http.HttpClientFactory;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.ui.ResultCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.HttpManager;
import com.huawei.game.dev.gdp.android.sdk.ui.LocaleUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AppConfig;
import com.huawei.game.dev.gdp.android.sdk.ui.PgsInitTask;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkManager;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.SdkLogNode;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.Priority;
import com.huawei.game.dev.gdp.android.sdk.ui.TaskExecutor;
import com.huawei.game.dev.gdp.android.sdk.ui.DeviceInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.DispatchWorkItem;
import com.huawei.game.dev.gdp.android.sdk.ui.ThreadMode;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;

/**
 * interface class
 *
 */
public class PgsInitManager {
    private static final String TAG = "PgsInitManager";

    private static final String EVENT_ID_PREFIX = "907137";



    /**
     * Holds the application context derived from the caller's context, not the context itself, so
     * the singleton does not keep an Activity alive.
     */
    private Context applicationContext;



    private PgsInitManager() {
    }

    private static class PgsInitManagerHolder {
        private static final PgsInitManager INSTANCE = new PgsInitManager();
    }

    public static PgsInitManager getInstance() {
        return PgsInitManagerHolder.INSTANCE;
    }

    private void httpHandlerInit() {
        HttpManager.getInstance().init();

        NetworkManager.getInstance().init();
    }



    /**
     * Runs on the caller's thread before any task is queued. initParam and its context must be
     * non-null, since getContext and getApplicationContext are called on them directly.
     */
    private void initBaseFunction(MomentInitParam initParam) {

        TextUtils.isEmpty("");
        applicationContext = initParam.getContext().getApplicationContext();

        // Both holders get the same application context; OpenForumManager later reads it from
        // AppContextHolder to start activities.
        AppContextHolder.getInstance().setContext(applicationContext);

        AppContext.getInstance().setContext(applicationContext);

        ApplicationHelper.init(applicationContext);

        // Debug flags are forced off in both AppConfig and BaseBean, whatever the caller passes.
        AppConfig.setDebug(false);
        AppConfig.setDeviceInfo(DeviceInfo.getDeviceInfo(applicationContext), AppConfig.KEY);

        Log.setLogNode(new SdkLogNode());
        BaseBean.setIsDebug(false);

        HttpClientFactory.init(applicationContext);

        httpHandlerInit();

        LocaleUtils.init();
    }

    /**
     * pgs init
     *
     * @param initParam
     * @param callBack
     */
    public void init(MomentInitParam initParam, PgsInitCallback callBack) {
        // A repeat call after a recorded success skips all setup and reports the shared SUCCESS
        // response right away on the caller's thread.
        if (AppContext.getInstance().isInit()) {
            Logger.info(TAG, "Already Init success.");
            callBack.onSuccess(RtnCodeEnum.SUCCESS.toResponse());
            return;
        }
        // All of this setup finishes before PgsInitTask is queued below, so the task starts with
        // these services already configured.
        initBaseFunction(initParam);
        PgsInitTask initTask = new PgsInitTask(initParam, new ResultCallback() {
            @Override
            public void onResult(Response rsp) {
                boolean isSuccess = rsp.isSuccess();
                // 设置初始化结果，以便下次再次调用Init接口时，重新走初始化
                AppContext.getInstance().setInitResult(isSuccess);
                if (isSuccess) {
                    Logger.info(TAG, "PgsInit successfully.");
                    callBack.onSuccess(rsp);
                } else {
                    Logger.error(TAG, "DeveloperAndPlayerAuth fail,PgsInit failed.");
                    callBack.onFailure(rsp);
                }
            }
        });

        // init returns once the task is queued. The callback fires later with the task's response
        // and reports onSuccess or onFailure according to rsp.isSuccess().
        DispatchWorkItem workItem = new DispatchWorkItem(ThreadMode.CONCURRENT, Priority.NORMAL, initTask);
        TaskExecutor.INSTANCE.execute(workItem);
    }
}
