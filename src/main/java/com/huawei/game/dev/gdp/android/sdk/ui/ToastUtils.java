package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts with the application context, from any thread.
 */
public final class ToastUtils {
    private static final String TAG = "ToastUtils";

    private ToastUtils() {
    }

    /**
     * Shows the message as a short toast on the main thread. An empty message or a missing
     * context shows nothing.
     *
     * @param message text to show
     */
    public static void show(String message) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(message)) {
            Logger.warn(TAG, "no context or empty message, toast not shown");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

}
