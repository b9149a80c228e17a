/*
 * Drives the forum's two error paths against the local ForumApi data: a closed plate makes the
 * plate page hand over to the closed-forum screen, and a removed topic makes the topic detail page
 * hand over to the invalid-topic screen. errorScreen polls until the expected screen is next in
 * the application's started queue, checks that the failing page is finishing, then builds the new
 * screen from that intent. Both cases share one plate and one topic, and the plate is reopened
 * before the topic case runs.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.JumpDispatcherTest;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import localforum.ForumApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

/** The server's closed-forum and gone-topic answers open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ForumBaseActivityTest {
    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
    }

    /** Waits for the failing page to start the screen, then shows it. */
    private static Activity errorScreen(Activity failing, Class<? extends Activity> screen) throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Only the head of the queue is peeked, so the wait ends once the next started activity is
        // of the expected class.
        OpenForumManagerTest.waitUntil(() -> app.peekNextStartedActivity() != null
            && screen.getName().equals(app.peekNextStartedActivity().getComponent().getClassName()));
        assertTrue(failing.isFinishing());
        Intent started = app.getNextStartedActivity();
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void closedForumAndGoneTopicShowTheirScreens() throws Exception {
        ForumApi.Plate plate = ForumApi.get().addPlate("app-1", "Plate");
        // The topic id is kept so the topic can later be removed and then opened by id.
        long tid = ForumApi.get().addTopic("app-1", "Old", "bob", "soon gone", Collections.emptyList(), 0, 0).getTid();
        plate.setClosed(true);
        // 0 is the success code of opening the forum; the closed state is only seen afterwards, on
        // the plate page.
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
        Activity closed = errorScreen(OpenForumManagerTest.startedPlatePage(), PgsForumClosedActivity.class);
        assertTrue(closed.findViewById(R.id.gdp_pgs_forum_closed_img).isShown());

        // The forum reopens, and the topic is gone.
        plate.setClosed(false);
        ForumApi.get().removeTopic(tid);
        // Builds the topic detail intent through the jump dispatcher with the removed topic's id.
        Intent topic = JumpDispatcherTest.route("pgs_moment_topic_detail_activity", "tid", tid);
        Activity invalid = errorScreen(Robolectric.buildActivity(PgsMomentTopicDetailActivity.class, topic).setup().get(),
            PgsTopicInvalidActivity.class);
        assertTrue(invalid.findViewById(R.id.gdp_pgs_topic_invalid_img).isShown());
    }
}
