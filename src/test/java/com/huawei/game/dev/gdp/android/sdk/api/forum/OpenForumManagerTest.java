/*
 * Drives OpenForumManager under Robolectric against topics placed through ForumApi and checks what
 * the started plate screen shows. open() calls openForumPage and blocks until either callback
 * answers; startedPlatePage() then builds the entry activity from the intent the SDK started and
 * the plate detail activity that entry dispatched to, in that order. shownText flattens the
 * visible text depth first with '|' separators, so assertions can check the order rows render in,
 * and waitUntil advances the main looper clock until content that arrives asynchronously is on
 * screen. The tests cover the topic list, video playback, the empty state, invalid orientation and
 * an uninitialised SDK, an unresolvable entry screen and landscape mode.
 */
package com.huawei.game.dev.gdp.android.sdk.api.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.PgsMomentMainActivity;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;
import com.huawei.game.dev.gdp.android.sdk.video.api.WiseVideoView;

import localforum.ForumApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;

/** A game opens the forum and sees the plate page that the server describes. */
@RunWith(RobolectricTestRunner.class)
public class OpenForumManagerTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts from an initialised SDK and one plate for app-1.
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
    }

    public static Response open(int orientation) throws InterruptedException {
        // One slot, since each open expects a single callback, success or failure.
        BlockingQueue<Response> answers = new ArrayBlockingQueue<>(1);
        OpenForumManager.getInstance().openForumPage(orientation, new OpenForumCallback() {
            @Override
            public void onSuccess(Response response) {
                answers.add(response);
            }

            @Override
            public void onFailure(Response response) {
                answers.add(response);
            }
        });
        return AuthTestSupport.await(answers);
    }

    /** Builds the screens the SDK started: the entry screen, then the page it dispatched to. */
    public static Activity startedPlatePage() {
        // getNextStartedActivity takes the intent off the recorded list, so the entry screen is
        // built from the intent the open call just started.
        Intent entry = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(PgsMomentMainActivity.class, entry).setup().get();
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PgsMomentPlateDetailActivity.class, page).setup().get();
    }

    public static String shownText(View view) {
        // isShown also needs every ancestor visible, so a hidden view and all its children add
        // nothing.
        if (!view.isShown()) {
            return "";
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // A TextView reading "alice" adds "alice|"; empty text adds nothing, not even a separator.
        StringBuilder out = new StringBuilder(text.length() > 0 ? text + "|" : "");
        // The instanceof test in the condition means views that are not groups skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the view as a player can: only where it is shown and enabled (performClick ignores both). */
    public static void click(View view) {
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
    }

    /** Runs the main looper and its clock (the page shows after a delayed message) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms looper time plus a 20 ms sleep for background threads, so up
        // to 10 s of looper time and about 4 s of real time before the final assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void platePageShowsTheServersTopics() throws Exception {
        // From this markup the assertion below expects only "older text" on screen.
        ForumApi.get().addTopic("app-1", "Hello", "bob", "[b]older[/b] [link=0_1]text[/link][img]1[/img]",
            Collections.emptyList(), 7, 0);
        ForumApi.get().addTopic("app-1", "Again", "alice", "newer text",
            Arrays.asList(ForumApi.imageUrl("a")), 3, 2);
        assertEquals(0, open(1).getRtnCode());
        Activity plate = startedPlatePage();
        View screen = plate.getWindow().getDecorView();
        // Newest first, as plain text; the first row's thumbnail comes from the server through Glide.
        waitUntil(() -> shownText(screen).contains("older text") && ((ImageView) plate.findViewById(
            R.id.forum_post_monent_banner)).getDrawable() instanceof BitmapDrawable);
        // The newer topic comes first; each row shows author, "Just now", text, "0 views" and its
        // counts.
        assertTrue(shownText(screen), shownText(screen).contains(
            "alice|Just now|newer text|0 views|3|2|bob|Just now|older text|0 views|7|"));
        // With topics present the no-data card stays hidden.
        assertFalse(plate.findViewById(R.id.noDataView).isShown());
    }

    public static WiseVideoView videoIn(View view) {
        // Depth-first search that returns the view itself if it is a WiseVideoView, else the first
        // one found among its children, else null.
        for (int i = 0; !(view instanceof WiseVideoView) && view instanceof ViewGroup
            && i < ((ViewGroup) view).getChildCount(); i++) {
            WiseVideoView found = videoIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WiseVideoView ? (WiseVideoView) view : null;
    }

    @Test
    public void aTopicsVideoShowsInItsRowAndATapPlaysIt() throws Exception {
        String url = "http://localhost/forum/video/clip.mp4";
        // Registers a 60 000 ms clip with no preparation delay, so the shadow media player can
        // prepare and play this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Context app = RuntimeEnvironment.getApplication();
        // The connectivity service reports a connected Wi-Fi network during this test.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        long tid = ForumApi.get().addVideoTopic("app-1", "Clip", "carol", "watch this", url,
            ForumApi.imageUrl("cover")).getTid();
        assertEquals(0, open(1).getRtnCode());
        View screen = startedPlatePage().getWindow().getDecorView();
        waitUntil(() -> videoIn(screen) != null && videoIn(screen).isShown());
        assertTrue(shownText(screen), shownText(screen).contains("carol|Just now|watch this|"));
        WiseVideoView video = videoIn(screen);
        // The player's key is "video." followed by the topic's id.
        assertEquals("video." + tid, video.getVideoKey());
        // Tapping the controller starts playback; the wait then needs the player playing and its
        // position past 0.
        click(video.getController());
        waitUntil(() -> video.getPlayer().isPlaying() && video.getPlayer().getPosition() > 0);
    }

    @Test
    public void emptyPlateShowsTheNoDataCard() throws Exception {
        assertEquals(0, open(1).getRtnCode());
        Activity plate = startedPlatePage();
        // The null check comes first because the card may not be inflated yet.
        waitUntil(() -> plate.findViewById(R.id.noDataView) != null
            && plate.findViewById(R.id.noDataView).isShown());
    }

    @Test
    public void badOrientationAndNoInitAreRefused() throws Exception {
        // Orientation 2 is refused with PARAM_INVALID, while 0 and 1 open the page in the other
        // tests.
        assertEquals(RtnCodeEnum.PARAM_INVALID.getCode(), open(2).getRtnCode());
        // Marking init as failed after setUp's initialisation is enough for open to answer
        // INIT_FAIL.
        AppContext.getInstance().setInitResult(false);
        assertEquals(RtnCodeEnum.INIT_FAIL.getCode(), open(1).getRtnCode());
    }

    /** A game whose manifest lacks the forum screen is told opening failed instead of waiting forever. */
    @Test
    public void anUnresolvableForumScreenReportsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the entry activity removed and activity checks on, starting it fails, and the
        // callback must still fire with a failure carrying INIT_FAIL.
        Shadows.shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, PgsMomentMainActivity.class));
        Shadows.shadowOf(app).checkActivities(true);
        Response answer = open(1);
        assertFalse(answer.isSuccess());
        assertEquals(RtnCodeEnum.INIT_FAIL.getCode(), answer.getRtnCode());
    }

    @Test
    public void zeroOpensTheHorizontalPageInLandscape() throws Exception {
        ForumApi.get().addTopic("app-1", "Hello", "alice", "wide text", Collections.emptyList(), 0, 0);
        // Orientation 0 sets landscape in AppContext; the plate page then requests landscape and
        // shows its close button.
        assertEquals(0, open(0).getRtnCode());
        assertTrue(AppContext.getInstance().isLandscape());
        Activity plate = startedPlatePage();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, plate.getRequestedOrientation());
        assertEquals(View.VISIBLE, plate.findViewById(R.id.gdp_pgs_moment_plate_public_close).getVisibility());
        waitUntil(() -> shownText(plate.getWindow().getDecorView()).contains("wide text"));
    }
}
