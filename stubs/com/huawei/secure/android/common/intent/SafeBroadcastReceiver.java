// Stand-in for the secure library's SafeBroadcastReceiver (outside library, not served).
package com.huawei.secure.android.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** A BroadcastReceiver that hands a SafeIntent to onReceiveMsg and logs what it throws. */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SafeBroadcastReceiver";

    public abstract void onReceiveMsg(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            onReceiveMsg(context, new SafeIntent(intent));
        } catch (RuntimeException e) {
            Log.e(TAG, "onReceiveMsg failed: " + e.getMessage());
        }
    }
}
