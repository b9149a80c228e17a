/*
 * Exercises the vote form of the post editor through its whole life. makeVote taps the vote tool,
 * drives PgsMomentInitiateVotingActivity, passes its result back to the editor and reads the new
 * vote's id from the RichTextEditor. The first test makes a single-choice vote, checks how it is
 * shown and that the vote tool is disabled while it exists, deletes it through a confirm dialog,
 * then makes a multiple-choice vote and publishes the post, checking what the local PublishApi
 * stored. The second test checks that the "Choose up to" limit follows the option count. Each
 * screen is built separately, so results are handed back by hand with receiveResult.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivityTest;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.view.RichTextEditor;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.PostVoteView;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import localforum.ForumApi;
import localforum.PublishApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** A vote is made for a post, removed, made again and published with it. */
@RunWith(RobolectricTestRunner.class)
public class PgsMomentInitiateVotingActivityTest {
    /**
     * Taps the vote tool, fills the form and publishes the vote, which the editor shows; its id. A
     * multiple-choice vote for a week is also made with an option added and removed again.
     */
    private static long makeVote(PgsMomentPublishPostActivity publish, boolean multiple, String title,
        String... options) throws Exception {
        click(publish.findViewById(R.id.insert_vote_layout));
        // The intent the editor started; it is passed to receiveResult later so the result matches
        // that request.
        Intent started = TopicDetailActivityTest.started(publish, PgsMomentInitiateVotingActivity.class);
        PgsMomentInitiateVotingActivity voting = Robolectric.buildActivity(PgsMomentInitiateVotingActivity.class,
            started).setup().get();
        View form = voting.findViewById(R.id.gdp_pgs_moment_vote_info);
        View ok = voting.findViewById(R.id.hiappbase_right_title_layout);
        // Field 0 is the title and field i + 1 holds option i; the form starts with two option
        // fields.
        fields(form).get(0).setText(title);
        fields(form).get(1).setText(options[0]);
        // With the second option still empty, OK stays disabled.
        assertFalse("one option only", ok.isEnabled());
        // Adds fields until there is one per option, plus a spare for a multiple-choice vote that
        // is removed again; e.g. three options, multiple: i runs 2 and 3, giving four option
        // fields, and removing the last leaves three.
        for (int i = 2; i < options.length + (multiple ? 1 : 0); i++) {
            TopicDetailActivityTest.tap(form, "Add option");
        }
        if (multiple) {
            List<Button> removes = buttons(form, "Remove");
            click(removes.get(removes.size() - 1));
            TopicDetailActivityTest.tap(form, "Multiple choice");
            TopicDetailActivityTest.tap(form, "1 week");
        }
        // Lets the add and remove taps settle before the option fields are read again.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Fields are looked up afresh on each pass, since adds and removes changed the list.
        for (int i = 1; i < options.length; i++) {
            fields(form).get(i + 1).setText(options[i]);
        }
        assertTrue(ok.isEnabled());
        click(ok);
        // The result code and intent are read only after the voting screen has finished.
        OpenForumManagerTest.waitUntil(voting::isFinishing);
        Shadows.shadowOf(publish).receiveResult(started, Shadows.shadowOf(voting).getResultCode(),
            Shadows.shadowOf(voting).getResultIntent());
        RichTextEditor body = publish.findViewById(R.id.content_edit_text);
        // The votes string appears once the editor has handled the result; it is parsed as the
        // vote id, so it must hold a single number.
        OpenForumManagerTest.waitUntil(() -> !body.getVotesString().isEmpty());
        return Long.parseLong(body.getVotesString());
    }

    private static List<EditText> fields(View form) {
        return PgsMomentPublishPostActivityTest.viewsOf(form, EditText.class);
    }

    private static List<Button> buttons(View form, String text) {
        // Idles the main looper first so buttons added or re-enabled by earlier taps are present.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Button> found = PgsMomentPublishPostActivityTest.viewsOf(form, Button.class);
        // Keeps only buttons whose text equals the given text exactly.
        found.removeIf(button -> !text.contentEquals(button.getText()));
        return found;
    }

    /**
     * Sets up a plate and signs an account in before the editor is opened from the plate page.
     */
    private static PgsMomentPublishPostActivity openPublishSignedIn() throws Exception {
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
        AuthTestSupport.accountSignsIn("acc-1", "player-1", "Alice", 20);
        Activity plate = Robolectric.buildActivity(PgsMomentPlateDetailActivity.class).setup().get();
        return PgsMomentPublishPostActivityTest.openPublish(plate, true);
    }

    @Test
    public void aVoteIsMadeRemovedAndPublishedWithThePost() throws Exception {
        PgsMomentPublishPostActivity publish = openPublishSignedIn();
        ((EditText) publish.findViewById(R.id.title_edit_text)).setText("Poll");
        RichTextEditor body = publish.findViewById(R.id.content_edit_text);
        // The body text goes into the editor's last focused field, which is then given focus.
        body.getLastFocusEdit().setText("Vote below");
        body.getLastFocusEdit().requestFocus();
        View voteTool = publish.findViewById(R.id.insert_vote_layout);
        assertTrue(voteTool.isEnabled());

        long first = makeVote(publish, false, "Best class?", "Mage", "Knight");
        PostVoteView shown = PgsMomentPublishPostActivityTest.viewsOf(body, PostVoteView.class).get(0);
        String text = OpenForumManagerTest.shownText(shown);
        // Shown texts are joined with "|"; the end date varies, so only the start and the options
        // are compared.
        assertTrue(text, text.startsWith("Best class?|Single choice|Ends ") && text.endsWith("|Mage|Knight|"));
        assertFalse("one vote per post", voteTool.isEnabled());
        // A tid of 0: the vote is stored but not yet tied to a post.
        assertEquals(0, PublishApi.get().getVote(first).getTid());

        click(shown.findViewById(R.id.vote_close));
        // The remove tap only takes effect through the confirm dialog's positive button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits until the store no longer holds the first vote.
        OpenForumManagerTest.waitUntil(() -> PublishApi.get().getVote(first) == null);
        assertTrue(PgsMomentPublishPostActivityTest.viewsOf(body, PostVoteView.class).isEmpty());
        assertTrue(voteTool.isEnabled());

        long second = makeVote(publish, true, "Next raid?", "Friday", "Saturday", "Sunday");
        // Publishes the post; the vote gets a topic id once the post is created.
        click(publish.findViewById(R.id.hiappbase_right_title_layout));
        OpenForumManagerTest.waitUntil(() -> PublishApi.get().getVote(second).getTid() > 0);
        PublishApi.CreatedVote stored = PublishApi.get().getVote(second);
        assertEquals("Next raid?", stored.getTitle());
        assertEquals(Arrays.asList("Friday", "Saturday", "Sunday"), stored.getOptions());
        // 1 matches the "Multiple choice" tap made in makeVote.
        assertEquals(1, stored.getSelectType());
        // The remaining time rounded to whole days, e.g. 604,800,000 ms / 86,400,000 gives 7 for
        // the "1 week" choice.
        assertEquals(7, Math.round((stored.getEndTime() - System.currentTimeMillis()) / 86400000.0));
        assertNull(PublishApi.get().getVote(first));
        // The post's content is the body text alone; the vote is stored apart from it.
        assertEquals("Vote below", PublishApi.get().getPost(stored.getTid()).getContent());
    }

    /** With "Choose up to" raised to every option, adding an option lets the player raise it again. */
    @Test
    public void addingAnOptionLetsTheMaxSelectBeRaisedAgain() throws Exception {
        PgsMomentPublishPostActivity publish = openPublishSignedIn();
        click(publish.findViewById(R.id.insert_vote_layout));
        View form = Robolectric.buildActivity(PgsMomentInitiateVotingActivity.class,
            TopicDetailActivityTest.started(publish, PgsMomentInitiateVotingActivity.class)).setup().get()
            .findViewById(R.id.gdp_pgs_moment_vote_info);
        TopicDetailActivityTest.tap(form, "Choose up to");
        // One "+" raises the limit to the option count of 2, which disables "+".
        click(buttons(form, "+").get(0));
        assertFalse("up to 2 of 2", buttons(form, "+").get(0).isEnabled());
        // A third option lifts the ceiling to 3, so "+" is enabled again.
        TopicDetailActivityTest.tap(form, "Add option");
        assertTrue("up to 2 of 3", buttons(form, "+").get(0).isEnabled());
    }
}
