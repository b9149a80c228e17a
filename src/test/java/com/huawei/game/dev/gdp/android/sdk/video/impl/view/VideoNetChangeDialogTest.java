/*
 * Makes the active network cellular and therefore metered, then checks the question shown when a
 * card video's controller is tapped. Both the negative button and the back key close the question
 * without playing and keep the saved position. The positive button plays from the saved 12 s and
 * sets VideoApi.isPlayContinued, and a later back-key answer clears that flag again. Each case
 * puts a new WiseVideoView with the same id into the activity and answers through tapPlay.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl.view;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.video.api.PlayProgressStore;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoApi;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoBaseInfo;
import com.huawei.game.dev.gdp.android.sdk.video.api.WiseVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

/**
 * On a metered (mobile) network the player is asked before a card video plays;
 * declining does not play.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoNetChangeDialogTest {
    /**
     * Gets 30000 ms media info in setUp.
     */
    private static final String URL = "http://127.0.0.1/video/v3.mp4";

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(app);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets both the NetworkInfo type and the NetworkCapabilities of the active network to
        // mobile, so either way of checking the network sees cellular.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // These capabilities lack NET_CAPABILITY_NOT_METERED, so the network counts as metered;
        // the test asserts this before anything else.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), cellular);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /**
     * Taps play, runs the main looper, and fails unless a question dialog is showing. The dialog
     * is returned so the caller can answer it.
     */
    private static AlertDialog tapPlay(WiseVideoView video) {
        click(video.getController());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no question on a metered network", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void meteredNetworkAsksAndDecliningDoesNotPlay() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards the setup: if the network were unmetered, a missing question would point at the
        // wrong cause.
        assertFalse(manager.getNetworkCapabilities(manager.getActiveNetwork())
            .hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WiseVideoView video = new WiseVideoView(activity);
        video.setBaseInfo(new VideoBaseInfo("v3", URL, null));
        activity.setContentView(video);
        // The video was played before, to 12 s.
        PlayProgressStore.getInstance().savePosition("v3", 12000L);

        AlertDialog first = tapPlay(video);
        // The dialog must show this string resource in a TextView, which shownText checks.
        String message = activity.getString(R.string.gdp_video_using_mobile_network_text);
        assertTrue(shownText(first, message));
        click(first.getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertFalse(video.getPlayer().isPlaying());
        // After declining, the player state must still be 0, the same value that is checked after
        // the back key.
        assertEquals(0, video.getPlayer().getState());
        assertFalse(video.getController().isPlaying());

        // declining with the back key closes the question and does not play either
        WiseVideoView backed = new WiseVideoView(activity);
        backed.setBaseInfo(new VideoBaseInfo("v3", URL, null));
        activity.setContentView(backed);
        AlertDialog asked = tapPlay(backed);
        // Only the ACTION_DOWN of the back key is sent, and the question must already close on it.
        asked.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(asked.isShowing());
        assertEquals(0, backed.getPlayer().getState());
        // a start that was declined keeps the earlier progress
        assertEquals(12000L, PlayProgressStore.getInstance().getPosition("v3"));

        // another card: continuing plays
        WiseVideoView other = new WiseVideoView(activity);
        // Keeps the id v3, so this card sees the 12000 ms saved before.
        other.setBaseInfo(new VideoBaseInfo("v3", URL, null));
        activity.setContentView(other);
        AlertDialog second = tapPlay(other);
        // Each tap builds a new dialog; the first one is not shown again.
        assertNotSame(first, second);
        click(second.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.getPlayer().isPlaying());
        assertTrue(other.getController().isPlaying());
        // Play continues from the saved 12000 ms, which both declined starts left in place.
        assertTrue(other.getPlayer().getPosition() >= 12000L);
        // Accepting the question sets the flag that the game reads.
        assertTrue(VideoApi.isPlayContinued());

        // a later question closed with the back key: the game no longer sees play continued
        WiseVideoView later = new WiseVideoView(activity);
        later.setBaseInfo(new VideoBaseInfo("v3", URL, null));
        activity.setContentView(later);
        // The back key on this new question must clear the flag that the earlier acceptance set.
        tapPlay(later).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VideoApi.isPlayContinued());
    }

    /**
     * Searches the dialog's whole window for views whose text matches, and requires the first
     * match to be a TextView. An empty result means the text is not shown.
     */
    private static boolean shownText(AlertDialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0) instanceof TextView;
    }
}
