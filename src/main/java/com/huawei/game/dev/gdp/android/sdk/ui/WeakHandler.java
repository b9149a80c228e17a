/*
 * A Handler that forwards messages to a MessageCallback held only weakly, so a queued message does
 * not keep the callback alive. Once the callback is collected, handleMessage silently drops
 * messages.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    private WeakReference<MessageCallback> callbackRef;

    public WeakHandler(MessageCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
