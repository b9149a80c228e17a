/*
 * Checks that each protocol URI handed to PgsMomentMainActivity starts the matching forum screen,
 * and that the parameter put into the protocol reaches that screen. setUp inits the SDK against
 * the local server, adds one plate for the app, and opens the forum so the page config is loaded
 * before any route runs. route wraps a JumpProtocol in the entry intent under "_protocol", empties
 * the queue of already started activities, builds the entry screen, and returns the one intent
 * that screen started. The test then builds some of the target screens to check how they read
 * their extras.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsForumClosedActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentInitiateVotingActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsTopicInvalidActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostContent;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import localforum.ForumApi;
import localforum.TopicApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.Serializable;
import java.util.Collections;

/** A protocol URI given to the entry screen opens its screen with the parameters it needs. */
@RunWith(RobolectricTestRunner.class)
public class JumpDispatcherTest {
    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
        // The route to the plate page later relies on this plate being the app's plate, so its
        // topic shows there.
        ForumApi.get().addPlate("app-1", "Plate");
        // Opening the forum fetches the page config, which names the app's pages.
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
    }

    /** Starts the entry screen with the protocol, as a game or a link does, and returns what it started. */
    public static Intent route(String uri, String key, Serializable value) {
        JumpProtocol protocol = new JumpProtocol();
        protocol.setUri(uri);
        // A null key leaves the protocol with only its URI, for screens that need no parameter.
        if (key != null) {
            protocol.putParam(key, value);
        }
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), PgsMomentMainActivity.class)
            .putExtra("_protocol", protocol);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The queue keeps every earlier start in order; draining it here means the call on the
        // last line returns the start made by the entry screen and not an older one.
        while (app.getNextStartedActivity() != null) {
            // Screens started earlier (the forum's entry) are not this route's.
        }
        // The entry screen only dispatches: it must finish after setup, otherwise it would stay on
        // top of the screen it started.
        Activity main = Robolectric.buildActivity(PgsMomentMainActivity.class, entry).setup().get();
        assertTrue(main.isFinishing());
        // Null if the entry screen started nothing, which would then fail in assertOpens on
        // getComponent.
        return app.getNextStartedActivity();
    }

    /**
     * Compares class names, because a started intent holds a ComponentName rather than a Class.
     */
    private static void assertOpens(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachRouteOpensItsScreenWithItsParameters() throws Exception {
        // The topic's text is later looked for on the plate page, so it must be distinct from any
        // other shown text.
        long tid = ForumApi.get().addTopic("app-1", "Hello", "bob", "routed text", Collections.emptyList(), 0, 0)
            .getTid();
        Intent topic = route("pgs_moment_topic_detail_activity", "tid", tid);
        assertOpens(PgsMomentTopicDetailActivity.class, topic);
        Robolectric.buildActivity(PgsMomentTopicDetailActivity.class, topic).create();
        // The tid is passed as a long but the shared page model holds it as a String, so 5 must be
        // read back as "5".
        assertEquals(String.valueOf(tid), AppContext.getInstance().getPageModel().getTid());

        long pid = TopicApi.get().addReply(tid, "player-2", "carol", "a reply").getPid();
        Intent reply = route("pgs_moment_reply_detail_activity", "pid", pid);
        assertOpens(PgsMomentReplyDetailActivity.class, reply);
        Robolectric.buildActivity(PgsMomentReplyDetailActivity.class, reply).create();
        // Same check for the reply screen, through the shared reply model.
        assertEquals(String.valueOf(pid), AppContext.getInstance().getReplyModel().getPid());

        Intent publish = route("pgs_moment_publish_post_activity", "key_publish_data", new PostContent(0));
        assertOpens(PgsMomentPublishPostActivity.class, publish);
        // With a PostContent extra the publish screen stays open after a full setup instead of
        // finishing at once.
        assertFalse(Robolectric.buildActivity(PgsMomentPublishPostActivity.class, publish).setup().get().isFinishing());

        // The plate page is the app's plate: its topics show.
        Intent plate = route("pgs_moment_plate_detail_activity", null, null);
        assertOpens(PgsMomentPlateDetailActivity.class, plate);
        Activity plateScreen = Robolectric.buildActivity(PgsMomentPlateDetailActivity.class, plate).setup().get();
        OpenForumManagerTest.waitUntil(() -> OpenForumManagerTest.shownText(plateScreen.getWindow().getDecorView())
            .contains("routed text"));

        // These three routes are only checked for the screen they open, since they carry no
        // parameter.
        assertOpens(PgsMomentInitiateVotingActivity.class, route("pgs_moment_initiate_voting_activity", null, null));
        assertOpens(PgsForumClosedActivity.class, route("pgs_moment_forum_closed_activity", null, null));
        assertOpens(PgsTopicInvalidActivity.class, route("pgs_moment_topic_invalid_activity", null, null));
    }
}
