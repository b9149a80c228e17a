/*
 * Helpers that find the Activity behind a Context and register or unregister broadcast receivers.
 * A finished Activity or an IllegalArgumentException never reaches the caller. registerReceiver
 * checks isActivityFinished first, and that check uses getActivity to unwrap the context.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;

public class ActivityUtils {
    /**
     * Unwraps ContextWrapper layers one getBaseContext call at a time until it reaches an
     * Activity. It returns null for a null context or for a chain that ends in a non-wrapper
     * Context that is not an Activity.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver == null || context == null) {
            return;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged and swallowed here.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.error("ActivityUtils", "unregisterReceiver error:" + e.toString());
        }
    }

    public static void registerReceiver(Context context, IntentFilter intentFilter, BroadcastReceiver receiver) {
        if (intentFilter == null || receiver == null) {
            return;
        }
        // A null context also counts as finished, so nothing is registered without a context.
        if (isActivityFinished(context)) {
            return;
        }
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (IllegalArgumentException e) {
            Logger.error("ActivityUtils", "registerReceiver error:" + e.toString());
        }
    }

    public static boolean isActivityFinished(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = getActivity(context);
        // A context with no Activity behind it gives null here and is treated as not finished.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            Logger.error("ActivityUtils", "activity has bean finished, cannot instance:" + activity);
            return true;
        }
        return false;
    }
}
