/*
 * Stores and reads per-user, per-media playback positions through the inherited dao helper, using
 * one process-wide instance. saveProgress asks getProgress whether a row exists for the user and
 * media pair, then updates that row or inserts a new one. resetProgress writes progress 0 into the
 * matching row. getProgress loads rows by media id and picks the matching user in memory,
 * returning -1 when none matches. User ids are normalized when stored, through
 * VideoProgressInfo.setUserId, and when looked up, so both sides compare the same form.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl.util.store.db;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.AbsDataDAO;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;

import java.util.List;
import java.util.Objects;

public class VideoProgressDao extends AbsDataDAO {
    private static final Object LOCK2 = new Object();

    private static VideoProgressDao sInstance = null;

    private VideoProgressDao(Context context) {
        super(context, com.huawei.game.dev.gdp.android.sdk.video.impl.util.store.db.VideoProgressDataBase.class,
                com.huawei.game.dev.gdp.android.sdk.video.impl.util.store.db.VideoProgressInfo.class);
    }

    /**
     * The first context passed creates the instance, and later calls return it and ignore their
     * argument. LOCK2 makes concurrent first calls build only one instance.
     */
    public static VideoProgressDao getInstance(Context context) {
        synchronized (LOCK2) {
            if (sInstance == null) {
                sInstance = new VideoProgressDao(context);
            }
            return sInstance;
        }
    }

    private void insertProgress(VideoProgressInfo info) {
        dao.insert(info);
    }

    private void updateProgress(VideoProgressInfo info, String userId, String mediaId) {
        dao.update(info, "userId_=? and mediaId_=?", new String[]{userId, mediaId});
    }

    /**
     * Empty ids count as having no progress. A stored progress of -1 also reads as absent, because
     * -1 is getProgress's "not found" value.
     */
    private boolean hasProgress(String userId, String mediaId) {
        if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(userId) || getProgress(userId, mediaId) == -1L) {
            return false;
        }
        return true;
    }

    public void resetProgress(String userId, String mediaId) {
        VideoProgressInfo info = new VideoProgressInfo();
        info.setUserId(userId);
        info.mediaId_ = mediaId;
        info.progress_ = 0; // 0 is reset;
        // The where clause gets the normalized user id because setUserId stored the normalized
        // form.
        dao.update(info, "userId_=? and mediaId_=?", new String[]{StringUtils.normalizeWhitespace(userId), mediaId});
    }

    public void saveProgress(String userId, String mediaId, long progress) {
        // Only null ids are rejected here. Empty ids pass, then hasProgress returns false for
        // them, so they take the insert path.
        if (userId != null && mediaId != null) {
            VideoProgressInfo info = new VideoProgressInfo();
            info.setUserId(userId);
            info.mediaId_ = mediaId;
            info.progress_ = progress;

            if (hasProgress(userId, mediaId)) {
                updateProgress(info, StringUtils.normalizeWhitespace(userId), mediaId);
            } else {
                insertProgress(info);
            }
        } else {
            Logger.e("UpdateConfigDAO", "package list is empty, can not add to database");
        }
    }

    /**
     * The query filters by media id only. Each returned row's user id is compared with the
     * normalized argument, and the first match wins.
     */
    public long getProgress(String userId, String mediaId) {
        List<VideoProgressInfo> progressList = dao.query(VideoProgressInfo.class, "mediaId_=?",
                new String[]{mediaId}, null, null, null);
        for (VideoProgressInfo i : progressList) {
            if (Objects.equals(StringUtils.normalizeWhitespace(userId), i.getUserId())) {
                return i.progress_;
            }
        }
        return -1;
    }
}
