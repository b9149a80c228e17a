/*
 * Holds one saved playback position for the VideoProgressData table: media id, position and user
 * id. The user id passes through a normalizing setter so the DAO's lookups match it.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl.util.store.db;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.RecordBean;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;

public class VideoProgressInfo extends RecordBean {
    public String mediaId_;

    public long progress_;
    private String userId_;

    public String getUserId() {
        return userId_;
    }

    /**
     * Stores the normalized id, so lookups that compare against StringUtils.normalizeWhitespace(userId) find
     * this row.
     */
    public void setUserId(String userId) {
        this.userId_ = StringUtils.normalizeWhitespace(userId);
    }

    @Override
    public String getDefaultTableName() {
        return "VideoProgressData";
    }
}
