package com.huawei.game.dev.gdp.android.sdk.video.impl.util.store.db;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.DatabaseConfig;
import com.huawei.game.dev.gdp.android.sdk.datastorage.database.RecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The database that keeps where the player stopped each video: one table, VideoProgressData.
 */
public class VideoProgressDataBase extends DatabaseConfig {
    private static final String DATABASE_NAME = "gdp_video_progress.db";

    private static final int VERSION = 1;

    public VideoProgressDataBase(Context context) {
        super(context);
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    /**
     * Tables no longer used, which are dropped when the database opens. None yet.
     *
     * @return empty list
     */
    @Override
    public List<String> getTableNames() {
        return new ArrayList<>();
    }

    @Override
    public List<Class<? extends RecordBean>> getEntityClasses() {
        return Collections.singletonList(VideoProgressInfo.class);
    }
}
