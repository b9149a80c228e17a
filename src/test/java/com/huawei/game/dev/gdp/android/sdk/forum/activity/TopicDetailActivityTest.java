/*
 * Robolectric tests for the topic screen, plus static helpers that ReplyDetailActivityTest
 * imports: openTopic, started, tap, the find overloads and deleteThrough. openTopic opens the
 * forum, taps the plate row showing the given text, and builds the topic activity from the intent
 * the plate page started, since Robolectric only records started activities. The tests then act
 * like a player: they read rich text and paged floors as a guest, like topics and replies, reply
 * with text and an uploaded image, delete, and vote. Each result is checked on the screen and in
 * ForumApi or TopicApi. Tests that act as Alice sign in themselves.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.shownText;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;
import com.huawei.game.dev.gdp.android.sdk.ui.TopicLinkSpan;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

import localforum.ForumApi;
import localforum.TopicApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Predicate;

/** The topic screen, opened from the plate page, and what a signed-in player does on it. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    /**
     * The topic most tests open; some tests replace it with one they add.
     */
    private ForumApi.Topic topic;

    private Activity page;

    private View screen;

    /** Inits the SDK, with nobody signed in, and gives the plate one topic by bob. */
    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
        // Two likes, the first trailing number, so liking it shows 3.
        topic = ForumApi.get().addTopic("app-1", "Hello", "bob", "Topic text", Collections.emptyList(), 2, 0);
    }

    /** Opens the forum, taps the row that shows the text on the plate page, and returns the topic screen. */
    public static Activity openTopic(String text) throws Exception {
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
        Activity plate = OpenForumManagerTest.startedPlatePage();
        waitUntil(() -> shownText(plate.getWindow().getDecorView()).contains(text));
        tap(plate.getWindow().getDecorView(), text);
        // Robolectric builds and sets up the topic activity from the intent the plate page
        // recorded.
        return Robolectric.buildActivity(PgsMomentTopicDetailActivity.class,
            started(plate, PgsMomentTopicDetailActivity.class)).setup().get();
    }

    /** Waits until the screen started one of the activity class, and returns its intent. */
    public static Intent started(Activity from, Class<?> activity) throws InterruptedException {
        // A one-element array lets the lambda set the result, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each poll drains started intents until one targets the class; those for other
            // screens are consumed and lost.
            for (Intent next = Shadows.shadowOf(from).getNextStartedActivity(); next != null && found[0] == null;
                next = Shadows.shadowOf(from).getNextStartedActivity()) {
                boolean match = next.getComponent() != null
                    && next.getComponent().getClassName().equals(activity.getName());
                found[0] = match ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Sets page and screen, then waits for text that marks the content has loaded.
     */
    private void open(String text, String shown) throws Exception {
        page = openTopic(text);
        screen = page.getWindow().getDecorView();
        waitUntil(() -> shownText(screen).contains(shown));
    }

    /** Clicks the innermost clickable view around the shown text. */
    public static void tap(View root, String text) {
        // The text must be shown and some ancestor must have a click listener; the walk up has no
        // other stop.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The shown text view whose text contains the text, or null. */
    public static TextView find(View root, String text) {
        // Matches on contains, so part of a longer text finds the view holding it.
        return (TextView) find(root, view -> view instanceof TextView && view.isShown()
            && ((TextView) view).getText().toString().contains(text));
    }

    /** The first shown view with the id, or null. */
    public static View findShown(View root, int id) {
        return find(root, view -> view.getId() == id && view.isShown());
    }

    /** The first view, depth first, that matches. */
    public static View find(View view, Predicate<View> match) {
        // A view is tested before its children, so a matching group is returned before anything
        // inside it.
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the "more" menu at the view, picks its delete item, and confirms the dialog. */
    public static void deleteThrough(View more) {
        click(more);
        // The menu comes from the latest popup window the application shadow has seen.
        ListView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
            .findViewById(R.id.pgsmoment_popupwindow_listview);
        // The delete item is taken to be the last entry in the menu.
        int last = menu.getCount() - 1;
        // performItemClick, with a row view built by the adapter, runs the list's item click as a
        // tap would.
        menu.performItemClick(menu.getAdapter().getView(last, null, menu), last, last);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static int count(String text, String part) {
        // quote() makes the part match literally, and limit -1 keeps trailing empty pieces so
        // matches at the end count: "a|b|" split on "|" gives three pieces, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Read as a guest: nobody signs in. */
    @Test
    public void topicShowsUbbBodyFloorsBarAndPagesReplies() throws Exception {
        // The topic that the link in the body points to.
        ForumApi.Topic linked = ForumApi.get().addTopic("app-1", "Other", "bob", "x", Collections.emptyList(), 0, 0);
        // The body uses bold, italic and link tags; the link carries linked's id, and the body
        // ends with a bare URL.
        topic = ForumApi.get().addTopic("app-1", "Rich", "bob", "[b]Bold[/b] and [i]slanted[/i] see [link=0_"
            + linked.getTid() + "]Other[/link] \uD83D\uDE00 http://example.com", Collections.emptyList(), 0, 0);
        // Twelve replies, so the first page stops before the oldest floors.
        for (int i = 1; i <= 12; i++) {
            TopicApi.get().addReply(topic.getTid(), "player-2", "carol", "reply " + i);
        }
        // The oldest reply, floor #1, gets dave's comment.
        TopicApi.Post first = TopicApi.get().getReplies(topic.getTid()).get(0);
        TopicApi.get().addComment(first.getPid(), "player-3", "dave", "nice one");
        open("Bold", "reply 3");
        // In the rendered text the tags are gone, the link shows as " * Other ", and floors are
        // listed newest first, with #12 on top.
        assertTrue(shownText(screen), shownText(screen).contains("bob|Just now|Rich|Bold and slanted see  * Other  "
            + "\uD83D\uDE00 http://example.com|All replies|Newest|carol|Just now|#12|reply 12|"));
        Spanned body = (Spanned) find(screen, "slanted").getText();
        // The style spans come back bold then italic, the order of their tags in the body.
        StyleSpan[] styles = body.getSpans(0, body.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        assertEquals(Typeface.ITALIC, styles[1].getStyle());
        assertEquals("http://example.com", body.getSpans(0, body.length(), URLSpan.class)[0].getURL());
        // The topic link asks the server which app the topic is in, then opens it here.
        body.getSpans(0, body.length(), TopicLinkSpan.class)[0].onClick(find(screen, "slanted"));
        assertEquals(String.valueOf(linked.getTid()),
            started(page, PgsMomentTopicDetailActivity.class).getStringExtra("tid"));
        // Load more: the oldest floors, the first one with its comment, under the bar's counts.
        ((RecyclerView) find(screen, view -> view instanceof RecyclerView)).scrollBy(0, 100000);
        // "reply 1|" with the separator cannot match reply 10, 11 or 12.
        waitUntil(() -> shownText(screen).contains("reply 1|"));
        assertTrue(shownText(screen).endsWith("#1|reply 1|1|dave: nice one|12|"));
    }

    @Test
    public void likeAndUnlikeTopicAndReply() throws Exception {
        AuthTestSupport.signInAlice();
        TopicApi.Post reply = TopicApi.get().addReply(topic.getTid(), "player-2", "carol", "a reply");
        open("Topic text", "a reply");
        View like = page.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_layout);
        TextView likes = page.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_count);
        // Starting from two likes, the first tap shows 3 and the second brings it back to 2.
        click(like);
        waitUntil(() -> topic.isLikedBy("player-1") && "3".equals(likes.getText().toString()));
        click(like);
        waitUntil(() -> !topic.isLikedBy("player-1") && "2".equals(likes.getText().toString()));
        // Likes carol's reply floor, taking its count from 0 to 1.
        click(page.findViewById(R.id.like_layout));
        TextView replyLikes = page.findViewById(R.id.like_count);
        waitUntil(() -> reply.getLikes() == 1 && "1".equals(replyLikes.getText().toString()));
    }

    @Test
    public void replyWithTextThenWithAnUploadedImage() throws Exception {
        AuthTestSupport.signInAlice();
        open("Topic text", "Topic text");
        TextView input = page.findViewById(R.id.activity_gdp_pgs_topic_reply_bottom_text);
        View send = page.findViewById(R.id.activity_gdp_pgs_topic_bottom_publish_layout);
        click(input);
        // The send button shows only once the input opens.
        waitUntil(send::isShown);
        // Whitespace alone must leave send disabled.
        input.setText("   ");
        assertFalse("an empty reply can be sent", send.isEnabled());
        input.setText("my reply");
        // Back closes the input and keeps the text; tapping the box again can send it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> !send.isShown());
        click(input);
        waitUntil(send::isShown);
        assertTrue("the typed reply cannot be sent", send.isEnabled());
        click(send);
        // The new reply becomes floor #1 under Alice's name.
        waitUntil(() -> shownText(screen).contains("Alice|Just now|#1|my reply|"));
        // Exactly one occurrence shows the reply was sent once.
        assertEquals(1, count(shownText(screen), "my reply"));

        // The picker broadcasts the picked file; the card uploads it, then sends the reply with it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // Writes a 2 by 2 red PNG for the picked file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2,
                Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(input);
        waitUntil(send::isShown);
        click(page.findViewById(R.id.activity_gdp_pgs_topic_bottom_addimage_layout));
        // The add-image button starts the picker and asks it to broadcast what is picked.
        assertTrue(Shadows.shadowOf(page).getNextStartedActivity().getBooleanExtra("isNeedBroadcast", false));
        OriginalMediaBean media = new OriginalMediaBean();
        media._data_ = picture.getAbsolutePath();
        media.mime_type_ = "image/png";
        // The picked file is published on the "mq" queue as a "Broadcast" with this action and a
        // one-item selectMap.
        Intent picked = new Intent("TopicReplyInputCardUploadImage");
        picked.putExtra("selectMap", new ArrayList<>(Collections.singletonList(media)));
        ComponentRepository.getRepository().lookup("jmessage").create(EventQueue.class, "mq")
            .publish("Broadcast", picked);
        click(send);
        // The server now holds two replies; the second carries the image.
        waitUntil(() -> TopicApi.get().getReplies(topic.getTid()).size() == 2);
        TopicApi.Post withImage = TopicApi.get().getReplies(topic.getTid()).get(1);
        // The upload stored on the server has the same bytes as the picked file.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), TopicApi.get().getUpload(withImage.getImageId()));
        // The second floor shows the image once it has loaded as a bitmap.
        waitUntil(() -> shownText(screen).contains("#2|") && page.findViewById(R.id.forum_post_monent_banner) != null
            && ((ImageView) findShown(screen, R.id.forum_post_monent_banner)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void deleteOwnReplyThenOwnTopic() throws Exception {
        AuthTestSupport.signInAlice();
        // A topic authored as Alice, the signed-in player, with carol's reply and Alice's own.
        topic = ForumApi.get().addTopic("app-1", "Mine", "Alice", "my topic", Collections.emptyList(), 0, 0);
        TopicApi.get().addReply(topic.getTid(), "player-2", "carol", "their reply");
        TopicApi.get().addReply(topic.getTid(), "player-1", "Alice", "my reply");
        open("my topic", "my reply");
        // Deleting through the first shown more button removes Alice's reply, leaving carol's on
        // the server.
        deleteThrough(findShown(screen, R.id.comment_more_image));
        waitUntil(() -> !shownText(screen).contains("my reply"));
        assertEquals(Collections.singletonList("their reply"), Arrays.asList(
            TopicApi.get().getReplies(topic.getTid()).get(0).getContent()));
        // Deleting the topic from the title card's right button finishes the page and removes it
        // from ForumApi.
        deleteThrough(page.findViewById(R.id.gdp_pgs_moment_titlecard_right));
        waitUntil(page::isFinishing);
        assertNull(ForumApi.get().findTopic(topic.getTid()));
        // Opening it again (a link, an old list) shows the invalid-topic screen.
        Activity again = Robolectric.buildActivity(PgsMomentTopicDetailActivity.class,
            new Intent().putExtra("tid", String.valueOf(topic.getTid()))).setup().get();
        // A tid that no longer exists starts the invalid-topic screen.
        started(again, PgsTopicInvalidActivity.class);
    }

    @Test
    public void joinTheVoteWithinItsLimit() throws Exception {
        AuthTestSupport.signInAlice();
        // Three options; after two picks the third is disabled, so this vote allows two.
        TopicApi.Vote vote = TopicApi.get().addVote(topic.getTid(), "Best map?", 2, 2,
            Arrays.asList("Desert", "Forest", "Snow"));
        open("Topic text", "Best map?");
        CheckBox desert = (CheckBox) find(screen, "Desert");
        CheckBox snow = (CheckBox) find(screen, "Snow");
        click(desert);
        click(snow);
        assertFalse("a third option can be picked", find(screen, "Forest").isEnabled());
        // Joins through the view that shows the join label.
        tap(screen, page.getString(R.string.gdp_forum_vote_join));
        // Each option shows as "name · count" after joining.
        waitUntil(() -> shownText(screen).contains("Desert · 1|Forest · 0|Snow · 1|"));
        // The server's counts follow the options' order: Desert, Forest, Snow.
        assertArrayEquals(new int[] {1, 0, 1}, vote.getCounts());
    }

}
