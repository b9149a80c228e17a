/*
 * Puts two card videos in a vertical list inside a Robolectric activity, plays the first, then
 * starts the second. It checks that the first pauses and that its position is saved per player and
 * video id. It then closes the screen and checks that the second video stops. Finally, in a new
 * activity, it checks that a view with the first id restarts at or after the saved position.
 * Simulated time passes by idling the main looper.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.ui.AccountInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.video.impl.CardVideoManager;
import com.huawei.game.dev.gdp.android.sdk.video.impl.util.store.db.VideoProgressDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * A card video plays on the platform media player, one at a time; leaving the
 * screen pauses it, and it resumes where it was left.
 */
@RunWith(RobolectricTestRunner.class)
public class WiseVideoViewTest {
    /**
     * Both URLs get 60000 ms media info in setUp before any player uses them.
     */
    private static final String URL_1 = "http://127.0.0.1/video/v1.mp4";

    private static final String URL_2 = "http://127.0.0.1/video/v2.mp4";

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(app);
        AccountInfo account = new AccountInfo("app-1", "cp-1", "http://127.0.0.1");
        // player-1 is the user key under which VideoProgressDao is read later in the test.
        account.setPlayerId("player-1");
        AppContext.getInstance().setAccountInfo(account);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is the active network here, so a tap plays at once; VideoNetChangeDialogTest shows
        // that a metered network asks first.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_1), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_2), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Each card is full width and 400 px tall, so the two cards sit one after the other. The view
     * is returned so the test can reach its controller and player.
     */
    private static WiseVideoView addVideo(Activity activity, LinearLayout list, String id, String url) {
        WiseVideoView video = new WiseVideoView(activity);
        video.setBaseInfo(new VideoBaseInfo(id, url, null));
        list.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        return video;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs each task that falls due;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void oneCardVideoPlaysAtATimeAndLeavingPausesAndResumes() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        LinearLayout list = new LinearLayout(screen.get());
        list.setOrientation(LinearLayout.VERTICAL);
        screen.get().setContentView(list);
        WiseVideoView first = addVideo(screen.get(), list, "v1", URL_1);
        WiseVideoView second = addVideo(screen.get(), list, "v2", URL_2);
        // Lets the views attach and lay out before the first click.
        idle(0);

        click(first.getController());
        // 4000 ms of simulated play must move the position past 3000 ms.
        idle(4000);
        assertTrue(first.getPlayer().isPlaying());
        assertTrue(first.getController().isPlaying());
        assertTrue(first.getPlayer().getPosition() >= 3000);

        click(second.getController());
        idle(2000);
        assertTrue(second.getPlayer().isPlaying());
        assertTrue(first.getPlayer().isPaused());
        assertTrue(first.getController().isPaused());
        long left = first.getPlayer().getPosition();
        // The position where the first video stopped must equal the value stored under player-1
        // and v1; the reopen step below relies on it.
        assertEquals(left, VideoProgressDao.getInstance(RuntimeEnvironment.getApplication()).getProgress("player-1", "v1"));

        // back: the card video manager keeps the key (not full screen), the screen closes
        assertFalse(CardVideoManager.getInstance().handleBackPress());
        screen.get().finish();
        // Pausing and stopping the activity is what must stop the second, still-playing video,
        // with its controller showing paused.
        screen.pause().stop();
        idle(0);
        assertFalse(second.getPlayer().isPlaying());
        assertTrue(second.getController().isPaused());
        screen.destroy();

        // opened again: the first video resumes where it was left
        ActivityController<Activity> again = Robolectric.buildActivity(Activity.class).setup();
        LinearLayout list2 = new LinearLayout(again.get());
        again.get().setContentView(list2);
        // Uses the same id v1 as before, so the progress saved for that id applies to this new
        // view.
        WiseVideoView reopened = addVideo(again.get(), list2, "v1", URL_1);
        idle(0);
        click(reopened.getController());
        idle(0);
        assertTrue(reopened.getPlayer().isPlaying());
        // The new player starts at the saved position or later, not from zero.
        assertTrue(reopened.getPlayer().getPosition() >= left);
        // Drives the second activity through its remaining lifecycle so it does not stay resumed.
        again.pause().stop().destroy();
    }
}
