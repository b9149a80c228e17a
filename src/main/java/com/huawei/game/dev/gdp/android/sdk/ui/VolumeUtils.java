package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sound state the user chose per video kind, for this run of the app: 1 muted, 2 sound on.
 */
public final class VolumeUtils {
    private static final Map<String, Integer> STATUS = new ConcurrentHashMap<>();

    private VolumeUtils() {
    }

    /**
     * The chosen state.
     *
     * @param key video kind
     * @return 1 muted, 2 sound on, -1 not chosen yet
     */
    public static int getVolumeStatus(String key) {
        Integer status = key == null ? null : STATUS.get(key);
        return status == null ? -1 : status;
    }

    public static void setVolumeStatus(String key, int status) {
        if (key != null) {
            STATUS.put(key, status);
        }
    }
}
