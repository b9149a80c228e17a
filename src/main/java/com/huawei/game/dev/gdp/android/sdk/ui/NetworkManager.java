/*
 * Logs once, on init, whether the active network is connected; a missing app context or
 * connectivity service counts as not connected instead of failing.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports, when the SDK starts, whether the device has a network.
 */
public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Context context = AppContextHolder.getInstance().getContext();
        // The context comes from AppContextHolder; when it is null no system service is looked up
        // at all.
        ConnectivityManager manager = context == null ? null
            : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        Logger.info("NetworkManager", "network connected: " + (info != null && info.isConnected()));
    }
}
