/*
 * Opens the forum page in a chosen orientation through one shared manager. openForumPage checks
 * the orientation and the SDK's initialized state, then queues an OpenForumTask on the shared
 * TaskExecutor. When that task reports success, the wrapper callback records the orientation in
 * AppContext, builds an intent for PgsMomentMainActivity carrying a JumpProtocol, and starts it
 * from the context held by AppContextHolder. Failures at any step go to the caller's onFailure.
 */
package com.huawei.game.dev.gdp.android.sdk.api.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.PgsMomentMainActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.JumpProtocol;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.ui.DispatchWorkItem;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.OpenForumTask;
import com.huawei.game.dev.gdp.android.sdk.ui.Priority;
import com.huawei.game.dev.gdp.android.sdk.ui.TaskExecutor;
import com.huawei.game.dev.gdp.android.sdk.ui.ThreadMode;

/**
 * interface class
 *
 */
public class OpenForumManager {
    private static final String TAG = "OpenForumManager";
    private OpenForumManager() {
    }

    /**
     * singleHolder
     *
     */
    private static final class SingleHolder {
        private static final OpenForumManager INSTANCE = new OpenForumManager();
    }

    public static OpenForumManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Maps the validated orientation code to a flag: 0 gives true (landscape) and 1 gives false.
     * For example, openForumPage(1, cb) passes false to OpenForumTask and mode 1 to the protocol.
     */
    private boolean isLandscape(int orientation) {
        boolean isLandscape = false;
        if (orientation == 0) {
            isLandscape = true;
        }
        return isLandscape;
    }

    /**
     * open forum page
     *
     * @param orientation 0 for landscape, 1 for portrait
     * @param callback
     */
    public void openForumPage(int orientation, OpenForumCallback callback) {
        // 首先判断传入参数orientation是否合法，如果不合法，返回失败
        if (orientation != 1 && orientation != 0) {
            // Orientation is checked before initialization, so an invalid value such as 2 reports
            // PARAM_INVALID even when the SDK is not initialized.
            Logger.error(TAG, "orientation is invalid,open page failed.");
            callback.onFailure(new Response(RtnCodeEnum.PARAM_INVALID, "orientation is invalid"));
            return;
        }

        // 判断sdk是否初始化，如果没有初始化，返回失败
        if (!AppContext.getInstance().isInit()) {
            Logger.error(TAG, "sdk not init,open page failed.");
            callback.onFailure(new Response(RtnCodeEnum.INIT_FAIL, "sdk not init,please init first."));
            return;
        }

        Logger.info(TAG, "start OpenForumTask");
        // This is the application context stored by PgsInitManager during init. The same context
        // is used both to build the task and to start the page.
        Context context = AppContextHolder.getInstance().getContext();
        boolean isLandscape = isLandscape(orientation);
        OpenForumTask openForumTask = new OpenForumTask(context, isLandscape, new OpenForumCallback() {
            @Override
            public void onSuccess(Response response) {
                Logger.info(TAG, "OpenForumTask success,start to open ForumPage");
                // The orientation is saved only once the task succeeds, so a failed attempt leaves
                // any earlier value in AppContext.
                AppContext.getInstance().setOrientation(orientation);

                Intent intent = new Intent(context, PgsMomentMainActivity.class);

                JumpProtocol protocol = new JumpProtocol();
                protocol.setUri("pgs_moment_plate_detail_activity");
                protocol.setMode(orientation);

                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context, such as the application context set at init.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The protocol travels as an intent extra under the "_protocol" key and carries
                // the target uri and the orientation mode.
                intent.putExtra("_protocol", protocol);

                // Success is reported only after startActivity returns. If it throws, the error is
                // logged and reported through onFailure.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(TAG, "startActivity error");
                    callback.onFailure(new Response(RtnCodeEnum.INIT_FAIL, "start forum page failed"));
                    return;
                }
                callback.onSuccess(RtnCodeEnum.SUCCESS.toResponse());
            }

            @Override
            public void onFailure(Response response) {
                Logger.error(TAG, "OpenForumTask failed,can't open ForumPage");
                callback.onFailure(response);
            }
        });

        // Like the age check, this queues the task and returns at once; the page opens later from
        // the task's success path.
        DispatchWorkItem workItem = new DispatchWorkItem(ThreadMode.CONCURRENT, Priority.NORMAL, openForumTask);
        TaskExecutor.INSTANCE.execute(workItem);
    }
}
