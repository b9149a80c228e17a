package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

/**
 * The user's video play setting on mobile networks, kept in the app's preferences.
 */
public final class NetworkSettings {
    /**
     * Ask before playing on a mobile network (the default).
     */
    public static final int PLAY_MODE_ASK = 1;

    private static final String PREFERENCES = "gdp_video_network_settings";

    private static final String KEY_PLAY_MODE = "playMode";

    private NetworkSettings() {
    }

    /**
     * The play mode: 0 once the user chose to always play on mobile networks, else 1.
     *
     * @param context context
     * @return play mode
     */
    public static int getPlayMode(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_PLAY_MODE, PLAY_MODE_ASK);
    }

    public static void setPlayMode(Context context, int playMode) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_PLAY_MODE, playMode).apply();
    }
}
