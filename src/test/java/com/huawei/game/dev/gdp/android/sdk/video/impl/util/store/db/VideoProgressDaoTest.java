package com.huawei.game.dev.gdp.android.sdk.video.impl.util.store.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Play progress is kept in SQLite per user and media.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoProgressDaoTest {
    @Test
    public void savedProgressIsReadBackAndUpdated() {
        VideoProgressDao dao = VideoProgressDao.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(-1L, dao.getProgress("player-1", "video-7"));

        dao.saveProgress("player-1", "video-7", 12000L);
        dao.saveProgress("player-2", "video-7", 500L);
        assertEquals(12000L, dao.getProgress("player-1", "video-7"));
        assertEquals(500L, dao.getProgress("player-2", "video-7"));
        assertEquals(-1L, dao.getProgress("player-1", "video-8"));

        // a second save updates the row (a second row would be read first and still say 12000)
        dao.saveProgress("player-1", "video-7", 30500L);
        assertEquals(30500L, dao.getProgress("player-1", "video-7"));
        assertEquals(500L, dao.getProgress("player-2", "video-7"));

        dao.resetProgress("player-1", "video-7");
        assertEquals(0L, dao.getProgress("player-1", "video-7"));
    }
}
