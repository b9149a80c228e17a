/*
 * Robolectric tests for the reply screen, opened from a reply's floor on the topic screen.
 * openReply opens the topic through TopicDetailActivityTest, taps the floor, and builds the reply
 * activity from the intent the topic screen started. The tests then check comment paging,
 * commenting and answering a comment, liking the reply and deleting an own comment. Each is
 * checked against the reply's record in TopicApi. setUp must run first, and page and screen are
 * set only by openReply.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.shownText;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.waitUntil;
import static com.huawei.game.dev.gdp.android.sdk.forum.activity.TopicDetailActivityTest.deleteThrough;
import static com.huawei.game.dev.gdp.android.sdk.forum.activity.TopicDetailActivityTest.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import localforum.ForumApi;
import localforum.TopicApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A reply's screen, opened from its floor on the topic screen, with its comments. */
@RunWith(RobolectricTestRunner.class)
public class ReplyDetailActivityTest {
    /**
     * carol's reply; tests add comments to it by its pid and read them back.
     */
    private TopicApi.Post reply;

    private Activity page;

    private View screen;

    /** A signed-in "Alice" (player-1), a topic by bob and carol's reply to it. */
    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
        AuthTestSupport.signInAlice();
        ForumApi.Topic topic = ForumApi.get().addTopic("app-1", "Hello", "bob", "Topic text",
            Collections.emptyList(), 0, 0);
        reply = TopicApi.get().addReply(topic.getTid(), "player-2", "carol", "the reply");
    }

    /** Opens the topic and taps the reply's comment button. */
    private void openReply(String shown) throws Exception {
        Activity topicPage = TopicDetailActivityTest.openTopic("Topic text");
        waitUntil(() -> shownText(topicPage.getWindow().getDecorView()).contains("the reply"));
        click(topicPage.findViewById(R.id.reply_layout));
        // Robolectric only records the start on the topic screen, so the test builds and sets up
        // the reply activity from that intent.
        page = Robolectric.buildActivity(PgsMomentReplyDetailActivity.class,
            TopicDetailActivityTest.started(topicPage, PgsMomentReplyDetailActivity.class)).setup().get();
        screen = page.getWindow().getDecorView();
        // The text passed in marks that the first page of comments has loaded.
        waitUntil(() -> shownText(screen).contains(shown));
    }

    @Test
    public void replyShowsItselfAndPagesItsComments() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve comments, so the first page, newest first, ends before the oldest.
            TopicApi.get().addComment(reply.getPid(), "player-3", "dave", "comment " + i);
        }
        openReply("comment 3");
        // The header shows reply count, author, time, floor #1 and the body, then the comment
        // total; comment 12 comes first.
        assertTrue(shownText(screen), shownText(screen).startsWith("12 replies|carol|Just now|#1|the reply|"
            + "All comments (12)|Newest|dave|Just now| dave: comment 12|dave|Just now| dave: comment 11|"));
        ((RecyclerView) TopicDetailActivityTest.find(screen, view -> view instanceof RecyclerView))
            .scrollBy(0, 100000);
        // "comment 1|" with the separator cannot match comment 10, 11 or 12, so it appears only
        // once the oldest is loaded.
        waitUntil(() -> shownText(screen).contains("dave: comment 1|"));
    }

    @Test
    public void commentOnTheReplyAndAnswerAComment() throws Exception {
        TopicApi.get().addComment(reply.getPid(), "player-3", "dave", "first!");
        openReply("first!");
        TextView input = page.findViewById(R.id.activity_gdp_pgs_reply_bottom_text);
        View send = page.findViewById(R.id.activity_gdp_pgs_reply_bottom_post_right_layout);
        // A blank comment must leave send disabled.
        input.setText(" ");
        assertFalse("an empty comment can be sent", send.isEnabled());
        input.setText("my comment");
        click(send);
        waitUntil(() -> shownText(screen).contains("Alice: my comment"));
        // Index 1 because dave's comment is index 0; a comment on the reply itself has an empty
        // target uid.
        assertEquals("", reply.getComments().get(1).getToUid());
        // Tapping dave's comment answers dave.
        TopicDetailActivityTest.tap(screen, "first!");
        // The input's hint now ends with the name of the commenter being answered.
        assertTrue(input.getHint().toString().endsWith("dave"));
        input.setText("to dave");
        click(send);
        waitUntil(() -> shownText(screen).contains("Alice: to dave"));
        // Answering a comment records the commenter's uid, player-3, as its target.
        assertEquals("player-3", reply.getComments().get(2).getToUid());
    }

    @Test
    public void likeTheReplyAndDeleteOwnComment() throws Exception {
        TopicApi.get().addComment(reply.getPid(), "player-3", "dave", "theirs");
        TopicApi.get().addComment(reply.getPid(), "player-1", "Alice", "mine");
        openReply("mine");
        click(page.findViewById(R.id.likeView));
        // The like shows on the server and in the count on the screen.
        waitUntil(() -> reply.getLikes() == 1
            && "1".equals(((TextView) page.findViewById(R.id.likeNum)).getText().toString()));
        // Deleting through the first shown more button removes Alice's comment, leaving only
        // dave's on the server.
        deleteThrough(findShown(screen, R.id.comment_more_image));
        waitUntil(() -> !shownText(screen).contains("mine"));
        assertEquals(1, reply.getComments().size());
        assertEquals("theirs", reply.getComments().get(0).getContent());
        assertTrue(shownText(screen).contains("dave: theirs"));
    }
}
