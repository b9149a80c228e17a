/*
 * Sends page-state events (failed, loading, no data, no network, success) to a target object over
 * a message queue, and turns a retry reply back into a Callback call. The constructor looks up the
 * queue once. Each public method checks its target, builds a payload for its action and passes it
 * to publish. publish drops the payload when the target or the queue is null. Every payload
 * carries the same reply handler, so a reply to any event can trigger onLoadRetry.
 */
package com.huawei.page.event;

import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;
import com.huawei.jmessage.api.MessageChannelPayload;

/**
 * 消息机制辅助类
 *
 */
public class HelperEvents {
    private static final String TAG = "HelperEvents";

    /**
     * Receives the retry requests that come back through payload replies.
     */
    private Callback callback;
    private EventQueue eventQueue;

    public HelperEvents(Callback callback) {
        this.callback = callback;
        // Resolved once here. If create returns null, publish drops every event.
        eventQueue = ComponentRepository.getRepository().lookup("jmessage")
                .create(EventQueue.class,
                        "mq");
    }

    private MessageChannelPayload createPayload(String action, FLMap json) {
        return new MessageChannelPayload.Builder(action)
                .args(json)
                .success( params -> {
                    // A retry happens only when the first reply argument is a String equal to
                    // Receive.Action.RETRY. Other replies, and empty or null argument arrays, do
                    // nothing, and the handler always returns null.
                    if (params != null && params.length > 0) {
                        Object object = params[0];
                        if (object instanceof String
                                && Receive.Action.RETRY.equals(object)) {
                            callback.onLoadRetry();
                        }
                    }
                    return null;
                })
                .build();
    }

    private void publish(Object target, MessageChannelPayload payload) {
        if (target == null || eventQueue == null) {
            return;
        }
        eventQueue.publish("MessageChannel", payload, target);
    }

    public void failed(Object target, int errorCode, int responseCode) {
        if (target == null) {
            Log.w(TAG, "failed, target == null");
            return;
        }
        // The error and response codes travel under separate Send.Param keys, so the receiver can
        // tell them apart.
        FLMap param = Jsons.newJson();
        param.put(Send.Param.ERROR_CODE, errorCode);
        param.put(Send.Param.RESPONSE_CODE, responseCode);
        publish(target, createPayload(Send.Action.FAILED, param));
    }

    public void loading(Object target) {
        if (target == null) {
            Log.w(TAG, "loading, target == null");
            return;
        }
        publish(target, createPayload(Send.Action.LOADING, Jsons.newJson()));
    }

    public void noData(Object target) {
        if (target == null) {
            Log.w(TAG, "noData, target == null");
            return;
        }
        publish(target, createPayload(Send.Action.NODATA, Jsons.newJson()));
    }

    public void noNetwork(Object target) {
        if (target == null) {
            Log.w(TAG, "noNetwork, target == null");
            return;
        }
        publish(target, createPayload(Send.Action.NONETWORK, Jsons.newJson()));
    }

    public void success(Object target) {
        if (target == null) {
            Log.w(TAG, "success, target == null");
            return;
        }
        publish(target, createPayload(Send.Action.SUCCESS, Jsons.newJson()));
    }

    //协议参数定义
    public interface Send {
        /**
         * Action names sent to the target, one for each page state.
         */
        interface Action {
            String FAILED = "flpage.failed.action";
            String LOADING = "flpage.loading.action";
            String NODATA = "flpage.nodata.action";
            String NONETWORK = "flpage.nonetwork.action";
            String SUCCESS = "flpage.succ.action";
        }

        /**
         * Argument keys that only failed uses.
         */
        interface Param {
            String ERROR_CODE = "error.code.key";
            String RESPONSE_CODE = "response.code.key";
        }
    }

    //协议参数定义
    public interface Receive {
        /**
         * The reply value that the payload handler treats as a retry request.
         */
        interface Action {
            String RETRY = "notify.flpage.retry.action";
        }
    }

    /**
     * Implemented by the owner of the helper so it can reload after the target asks for a retry.
     */
    public interface Callback {
        void onLoadRetry();
    }
}
