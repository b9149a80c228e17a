/*
 * Routes a JumpProtocol to an Activity by its uri string. A singleton holds a static table from
 * uri to Activity class, and its constructor fills the table with seven forum screens. dispatch
 * checks the context, protocol and uri, then looks up the class. It puts the whole protocol into
 * the intent under its extra key, copies each parameter as its own extra and starts the activity.
 * Every failure is logged and reported as false.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsForumClosedActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentInitiateVotingActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsTopicInvalidActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.HashMap;
import java.util.Map;

public class JumpDispatcher {
    /**
     * The table is static and is filled once, when the singleton is built. Routes added later
     * through registerRoute are shared by all callers.
     */
    private static final Map<String, Class<? extends Activity>> routes = new HashMap<>();

    /**
     * The constructor is private and runs only once, when InstanceHolder is first loaded.
     */
    private JumpDispatcher() {
        registerRoute("pgs_moment_plate_detail_activity", PgsMomentPlateDetailActivity.class);
        registerRoute("pgs_moment_reply_detail_activity", PgsMomentReplyDetailActivity.class);
        registerRoute("pgs_moment_topic_detail_activity", PgsMomentTopicDetailActivity.class);
        registerRoute("pgs_moment_publish_post_activity", PgsMomentPublishPostActivity.class);
        registerRoute("pgs_moment_topic_invalid_activity", PgsTopicInvalidActivity.class);
        registerRoute("pgs_moment_initiate_voting_activity", PgsMomentInitiateVotingActivity.class);
        registerRoute("pgs_moment_forum_closed_activity", PgsForumClosedActivity.class);
    }

    public static JumpDispatcher getInstance() {
        // The holder class is initialized on the first call, and class loading guarantees that the
        // single instance is built only once.
        return InstanceHolder.instance;
    }

    /**
     * Registering an existing uri replaces its earlier class.
     */
    public void registerRoute(String uri, Class<? extends Activity> cls) {
        routes.put(uri, cls);
    }

    private static class InstanceHolder {
        private static final JumpDispatcher instance = new JumpDispatcher();
    }

    /**
     * 派遣页面跳转
     * @param context 上下文
     * @param protocol 页面跳转所需的信息
     */
    public boolean dispatch(Context context, JumpProtocol protocol) {
        // Starts the activity without waiting for a result, using -1 as the request code.
        return dispatch(context, protocol, false, -1);
    }

    /**
     * 派遣页面跳转
     * @param context 上下文
     * @param protocol 页面跳转所需的信息
     * @param forResult 是否需要返回值
     * @param requestCode 启动对应请求码
     */
    public boolean dispatch(Context context, JumpProtocol protocol, boolean forResult, int requestCode) {
        if (context == null) {
            Logger.w("JumpEventDispatcher", "jump failed, context is null.");
            return false;
        }

        if (protocol == null) {
            Logger.w("JumpEventDispatcher", "jump failed, protocol is null.");
            return false;
        }

        String intentExtraKey = protocol.getExtraKey();
        if (TextUtils.isEmpty(intentExtraKey)) {
            Logger.i("JumpEventDispatcher", "intentExtraKey is null.");
            // "_protocol" is the key that PgsMomentMainActivity reads back.
            intentExtraKey = "_protocol";
        }

        String uri = protocol.getUri();
        if (TextUtils.isEmpty(uri)) {
            Logger.w("JumpEventDispatcher", "jump failed, uri is null.");
            return false;
        }

        // A uri that was never registered ends the jump with false.
        Class<? extends Activity> aClass = routes.get(uri);
        if (aClass == null) {
            Logger.w("JumpEventDispatcher", "jump failed, aClass is null.");
            return false;
        }

        try {
            Intent intent = new Intent(context, aClass);
            intent.putExtra(intentExtraKey, protocol);
            // Each parameter is added through the Serializable overload of putExtra under its own
            // key. The target screen can read it there or from the protocol object.
            protocol.getParams().forEach(intent::putExtra);
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If forResult is set but the context is not an Activity, the request code is ignored
            // and a plain startActivity is used.
            if (forResult && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            Logger.e("JumpEventDispatcher", "startActivity failed, e: " + e.getMessage());
            return false;
        }
    }
}
