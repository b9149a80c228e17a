/*
 * Sets up a Robolectric device with a hinge-angle sensor and an active Wi-Fi network, then fills
 * the local forum with one video topic followed by four newer text topics. It opens the forum and
 * starts the card video while most of the card lies off screen. It then sends a hinge reading to
 * the sensor listeners and waits for the player to pause.
 */
package com.huawei.game.dev.gdp.android.sdk.util.device.fold;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;
import com.huawei.game.dev.gdp.android.sdk.ui.ViewUtils;
import com.huawei.game.dev.gdp.android.sdk.video.api.WiseVideoView;

import localforum.ForumApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

/** Folding the device pauses the card video that the folded screen no longer shows. */
@RunWith(RobolectricTestRunner.class)
public class FoldDisplayModeWatcherTest {
    @Test
    public void foldingPausesAVideoScrolledOutOfSight() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without a registered hinge-angle sensor, getDefaultSensor would return null further down
        // and no fold event could be sent.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_HINGE_ANGLE));
        // Makes a connected Wi-Fi network the active one; VideoNetChangeDialogTest covers the
        // metered case, where play first waits for a question.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        String url = "http://localhost/forum/video/fold.mp4";
        // Gives the shadow media player a 60000 ms clip with no preparation delay at this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
        ForumApi.get().addVideoTopic("app-1", "Clip", "carol", "watch this", url, null);
        // The four topics are added after the video, which pushes the video card mostly below the
        // visible area, as the under-50-percent check confirms.
        for (int i = 0; i < 4; i++) {
            ForumApi.get().addTopic("app-1", "T" + i, "bob", "newer text " + i, Collections.emptyList(), 0, 0);
        }
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
        View screen = OpenForumManagerTest.startedPlatePage().getWindow().getDecorView();
        OpenForumManagerTest.waitUntil(() -> OpenForumManagerTest.videoIn(screen) != null
            && OpenForumManagerTest.videoIn(screen).isShown());
        WiseVideoView video = OpenForumManagerTest.videoIn(screen);
        click(video.getController());
        OpenForumManagerTest.waitUntil(() -> video.getPlayer().isPlaying());
        // This is the precondition for the fold: less than half of the playing card is visible.
        assertTrue(ViewUtils.getVisiblePercent(video) < 50);

        // Sends a hinge angle of 20 degrees to every listener of the hinge sensor; the test
        // expects this reading to pause the partly hidden video.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
            sensors.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE), new float[] {20f}).build());
        OpenForumManagerTest.waitUntil(() -> video.getPlayer().isPaused());
    }
}
