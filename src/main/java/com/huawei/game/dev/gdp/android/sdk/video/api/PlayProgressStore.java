package com.huawei.game.dev.gdp.android.sdk.video.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where each video stopped and how long it is, kept for the app's lifetime so a video opened again
 * resumes.
 */
public final class PlayProgressStore {
    private static final PlayProgressStore INSTANCE = new PlayProgressStore();

    private final Map<String, Long> durations = new ConcurrentHashMap<>();

    private final Map<String, Long> positions = new ConcurrentHashMap<>();

    private PlayProgressStore() {
    }

    public static PlayProgressStore getInstance() {
        return INSTANCE;
    }

    public void saveDuration(String videoId, long duration) {
        if (videoId != null) {
            durations.put(videoId, duration);
        }
    }

    public void savePosition(String videoId, long position) {
        if (videoId != null) {
            positions.put(videoId, position);
        }
    }
}
