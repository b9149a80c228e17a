package com.huawei.game.dev.gdp.android.sdk.video.api;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.AbsDataDAO;
import com.huawei.game.dev.gdp.android.sdk.ui.AccountInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.video.impl.util.store.db.VideoProgressDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where each video stopped and how long it is, so a video opened again resumes. Positions of the
 * signed-in player are kept in SQLite (VideoProgressDao) and outlive the app; without a player or
 * an SDK context they are kept for the app's lifetime only.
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
            String userId = getUserId();
            VideoProgressDao dao = getDao();
            if (userId != null && dao != null) {
                dao.saveProgress(userId, videoId, position);
            }
        }
    }

    /**
     * Where the video was left.
     *
     * @param videoId video
     * @return position in milliseconds, 0 when none is kept
     */
    public long getPosition(String videoId) {
        if (videoId == null) {
            return 0L;
        }
        String userId = getUserId();
        VideoProgressDao dao = getDao();
        if (userId != null && dao != null) {
            return Math.max(dao.getProgress(userId, videoId), 0L);
        }
        Long position = positions.get(videoId);
        return position == null ? 0L : position;
    }

    private static String getUserId() {
        AccountInfo account = AppContext.getInstance().getAccountInfo();
        if (account == null || TextUtils.isEmpty(account.getPlayerId())) {
            return null;
        }
        return account.getPlayerId();
    }

    private static VideoProgressDao getDao() {
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            return VideoProgressDao.getInstance(context);
        } catch (AbsDataDAO.InitException e) {
            Logger.error("PlayProgressStore", "progress database unavailable: " + e.getMessage());
            return null;
        }
    }
}
