/*
 * Drives the post editor end to end on the local server: a signed-in player opens it from the
 * plate page, writes a title and text, adds pictures through the media picker, and sends.
 * openPublish, pickTwoPictures and send are the shared steps, and viewsOf walks the view tree to
 * find rows, delete buttons and images that have no ids. Every check goes through the server's
 * stored post content, a text with each picture written as [img]fileId[/img], and through what the
 * plate and topic pages then show. Two cases change the flow: an emoji is added after a picture is
 * deleted, and the editor is rebuilt from saved state. The last test reopens a sent post from its
 * topic page, edits it and sends it again.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentMediaSelectActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentMediaSelectActivityTest;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PlateDetailSignInTest;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.TopicDetailActivityTest;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.MomentImgView;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.view.RichTextEditor;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import localforum.ForumApi;
import localforum.PublishApi;
import localforum.TopicApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A player publishes a post with pictures from the plate page, then edits it. */
@RunWith(RobolectricTestRunner.class)
public class PgsMomentPublishPostActivityTest {
    /**
     * Kept so the edit test can check that editing left the plate with one topic, not two.
     */
    private ForumApi.Plate forum;

    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
        forum = ForumApi.get().addPlate("app-1", "Plate");
        // The account is known to the account server, so the plate's sign-in step can succeed when
        // publish is tapped.
        AuthTestSupport.accountSignsIn("acc-1", "player-1", "Alice", 20);
    }

    /** Taps the plate's publish button and signs in; text switches the moment editor to a titled post. */
    public static PgsMomentPublishPostActivity openPublish(Activity plate, boolean text) throws Exception {
        // Answers the sign-in with RESULT_OK and gets back the intent of the moment editor the
        // plate started.
        Intent moment = PlateDetailSignInTest.tapPublish((PgsMomentPlateDetailActivity) plate, Activity.RESULT_OK);
        PgsMomentPublishPostActivity publish = Robolectric.buildActivity(PgsMomentPublishPostActivity.class, moment)
            .setup().get();
        if (!text) {
            return publish;
        }
        // Switching to a titled post starts a new editor screen instead of changing this one, so
        // that started intent is what gets built and returned.
        click(publish.findViewById(R.id.hiappbase_toggle_title_layout));
        return Robolectric.buildActivity(PgsMomentPublishPostActivity.class,
            Shadows.shadowOf(publish).getNextStartedActivity()).setup().get();
    }

    /** The views of that type under root, in layout order. */
    public static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        // Pre-order walk: a matching root comes before its children, and children come in index
        // order. For example, for a layout holding an EditText and then a frame with a TextView,
        // viewsOf(root, TextView.class) gives [EditText, TextView], since EditText is a TextView
        // too.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // The instanceof test is part of the loop condition, so a leaf view adds at most itself
        // and never recurses.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Taps the view as a player can: only when it is shown and enabled. */
    /**
     * The title has taken the focus by itself; taps the text, then the image tool, picks the device's second
     * and third pictures, and waits until both are uploaded.
     */
    private static List<UploadImageData> pickTwoPictures(PgsMomentPublishPostActivity publish) throws Exception {
        RichTextEditor body = publish.findViewById(R.id.content_edit_text);
        // Waiting for the title's own focus first makes the body's focus request below the last
        // change of focus before the image tool is tapped.
        OpenForumManagerTest.waitUntil(() -> publish.findViewById(R.id.title_edit_text).isFocused());
        body.getLastFocusEdit().requestFocus();
        click(publish.findViewById(R.id.insert_img_layout));
        // The image tool starts the media picker; its intent is built into a real picker screen so
        // the picker's own result can be sent back.
        Intent picker = TopicDetailActivityTest.started(publish, PgsMomentMediaSelectActivity.class);
        PgsMomentMediaSelectActivity select = Robolectric.buildActivity(PgsMomentMediaSelectActivity.class,
            picker).setup().get();
        // The picker fills its grid only after it loads the device images, so the grid id is
        // absent at first.
        OpenForumManagerTest.waitUntil(() -> select.findViewById(R.id.child_grid) != null);
        GridView grid = select.findViewById(R.id.child_grid);
        click(grid.getChildAt(1).findViewById(R.id.img_checkbox_layout));
        click(grid.getChildAt(2).findViewById(R.id.img_checkbox_layout));
        click(select.findViewById(R.id.hiappbase_right_title_layout));
        // Hands the picker's result to the editor as the system would, which starts the uploads.
        Shadows.shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        // Both pictures must be in the editor and both must report upload state 2 before sending,
        // otherwise the post could be sent without their file ids.
        OpenForumManagerTest.waitUntil(() -> body.getUploadImageList().size() == 2
            && body.getUploadImageList().stream().allMatch(image -> image.getUploadState() == 2));
        // The list is in pick order; the content checks rely on index 0 being the first picture
        // and index 1 the second.
        return body.getUploadImageList();
    }

    /** Taps send; once the server took the post, the screen opens its topic. */
    private static Intent send(PgsMomentPublishPostActivity publish) throws Exception {
        // Same title-bar button id as the picker's confirm; here it is the send action.
        click(publish.findViewById(R.id.hiappbase_right_title_layout));
        return TopicDetailActivityTest.started(publish, PgsMomentTopicDetailActivity.class);
    }

    @Test
    public void aPostWithPicturesIsUploadedStoredAndShownOnThePlate() throws Exception {
        // The returned files are the device pictures; the bytes of one are later compared with
        // what the server stored.
        List<File> pictures = PgsMomentMediaSelectActivityTest.addDeviceImages(2);
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
        Activity plate = OpenForumManagerTest.startedPlatePage();
        PgsMomentPublishPostActivity publish = openPublish(plate, true);
        View sendButton = publish.findViewById(R.id.hiappbase_right_title_layout);
        EditText title = publish.findViewById(R.id.title_edit_text);
        RichTextEditor body = publish.findViewById(R.id.content_edit_text);
        title.setText("Patch notes");
        // Send stays disabled while the body is empty, even with a title.
        assertFalse("no content yet", sendButton.isEnabled());
        body.getLastFocusEdit().setText("New maps tonight");
        // A title of only a space counts as no title, so send turns off again; restoring the title
        // turns it back on.
        title.setText(" ");
        assertFalse("no title", sendButton.isEnabled());
        title.setText("Patch notes");
        assertTrue(sendButton.isEnabled());

        List<UploadImageData> images = pickTwoPictures(publish);

        // The editor opens the new topic with its id as a Long extra under "tid".
        long tid = (Long) send(publish).getSerializableExtra("tid");
        // The pictures follow the text in the order picked; each file arrived as it is on the device.
        assertEquals("New maps tonight[img]" + images.get(0).getFileId() + "[/img][img]" + images.get(1).getFileId()
            + "[/img]", PublishApi.get().getPost(tid).getContent());
        // The second uploaded file must equal the second device file byte for byte.
        assertArrayEquals(Files.readAllBytes(pictures.get(1).toPath()),
            TopicApi.get().getUpload(images.get(1).getFileId()));
        View screen = plate.getWindow().getDecorView();
        // The plate page refreshes by itself: the new post's row appears, and at least one of its
        // image views holds a decoded bitmap, meaning a picture was downloaded back.
        OpenForumManagerTest.waitUntil(() -> OpenForumManagerTest.shownText(screen).contains("Alice|Just now|New maps tonight|")
            && viewsOf(screen, MomentImgView.class).stream().flatMap(row -> viewsOf(row, ImageView.class).stream())
                .anyMatch(image -> image.getDrawable() instanceof BitmapDrawable));
    }

    /** After the player deletes a picture, an emoji tapped in the panel still goes into the post. */
    @Test
    public void anEmojiTappedAfterDeletingAPictureIsPosted() throws Exception {
        PgsMomentMediaSelectActivityTest.addDeviceImages(2);
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
        PgsMomentPublishPostActivity publish = openPublish(OpenForumManagerTest.startedPlatePage(), true);
        ((EditText) publish.findViewById(R.id.title_edit_text)).setText("Night raid");
        RichTextEditor body = publish.findViewById(R.id.content_edit_text);
        body.getLastFocusEdit().setText("Meet at the gate");
        List<UploadImageData> images = pickTwoPictures(publish);
        // Besides the EditTexts, the TextViews inside the editor here are the pictures' delete
        // buttons; removing EditTexts leaves only those.
        List<TextView> deletes = viewsOf(body, TextView.class);
        deletes.removeIf(view -> view instanceof EditText);
        // Deletes the second picture, so the content below keeps only the first file id.
        click(deletes.get(1));
        click(publish.findViewById(R.id.insert_emoji_layout));
        ViewGroup panel = publish.findViewById(R.id.vp_emoji);
        // The emoji panel fills after it is shown, so the wait covers both.
        OpenForumManagerTest.waitUntil(() -> panel.isShown() && viewsOf(panel, TextView.class).size() > 0);
        GridView emojis = viewsOf(panel, GridView.class).get(0);
        TextView smile = (TextView) emojis.getChildAt(0);
        assertTrue("emoji shown", smile.isShown());
        // The emoji's text is appended after the remaining picture, as the expected content shows.
        emojis.performItemClick(smile, 0, 0);
        long tid = (Long) send(publish).getSerializableExtra("tid");
        assertEquals("Meet at the gate[img]" + images.get(0).getFileId() + "[/img]" + smile.getText(),
            PublishApi.get().getPost(tid).getContent());
    }

    /** The system recreates the editor after the player wrote a draft; its title, text and pictures stay. */
    @Test
    public void aDraftSurvivesTheScreenBeingRecreated() throws Exception {
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
        PgsMomentPublishPostActivity publish = openPublish(OpenForumManagerTest.startedPlatePage(), true);
        // The system keeps the intent as it was sent, apart from the screen.
        Parcel parcel = Parcel.obtain();
        publish.getIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        ((EditText) publish.findViewById(R.id.title_edit_text)).setText("Night raid");
        ((RichTextEditor) publish.findViewById(R.id.content_edit_text)).getLastFocusEdit().setText("Meet at the gate");
        // Added after the editor opened; the picker reads device images only when the image tool
        // is tapped.
        PgsMomentMediaSelectActivityTest.addDeviceImages(2);
        List<UploadImageData> images = pickTwoPictures(publish);
        Bundle saved = new Bundle();
        // Called directly so the Bundle holds exactly what the editor saves; setup(saved) hands
        // that Bundle to the new screen's creation.
        publish.onSaveInstanceState(saved);
        PgsMomentPublishPostActivity again = Robolectric.buildActivity(PgsMomentPublishPostActivity.class, sent)
            .setup(saved).get();
        assertEquals("Night raid", ((EditText) again.findViewById(R.id.title_edit_text)).getText().toString());
        assertEquals("Meet at the gate[img]" + images.get(0).getFileId() + "[/img][img]" + images.get(1).getFileId()
            + "[/img]", ((RichTextEditor) again.findViewById(R.id.content_edit_text)).getContentString(true));
        // Send is enabled right after the restore, with no new typing.
        assertTrue(again.findViewById(R.id.hiappbase_right_title_layout).isEnabled());
    }

    @Test
    public void theAuthorEditsThePostFromItsTopicPage() throws Exception {
        PgsMomentMediaSelectActivityTest.addDeviceImages(2);
        // In landscape, where the topic page's title card shows its more menu.
        assertEquals(0, OpenForumManagerTest.open(0).getRtnCode());
        Activity plate = OpenForumManagerTest.startedPlatePage();
        PgsMomentPublishPostActivity publish = openPublish(plate, true);
        ((EditText) publish.findViewById(R.id.title_edit_text)).setText("Sandstorm patch");
        ((RichTextEditor) publish.findViewById(R.id.content_edit_text)).getLastFocusEdit()
            .setText("Worms are faster now");
        List<UploadImageData> images = pickTwoPictures(publish);
        String pictures = "[img]" + images.get(0).getFileId() + "[/img][img]" + images.get(1).getFileId() + "[/img]";
        Intent opened = send(publish);
        long tid = (Long) opened.getSerializableExtra("tid");
        Activity topic = Robolectric.buildActivity(PgsMomentTopicDetailActivity.class, opened).setup().get();
        OpenForumManagerTest.waitUntil(() -> OpenForumManagerTest.shownText(topic.getWindow().getDecorView())
            .contains("Worms are faster now"));
        // The more button opens a popup list; Robolectric keeps the latest popup window for
        // lookup.
        click(topic.findViewById(R.id.gdp_pgs_moment_titlecard_right));
        ListView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
            .findViewById(R.id.pgsmoment_popupwindow_listview);
        assertEquals("Edit", String.valueOf(menu.getItemAtPosition(0)));
        // performItemClick needs a view, so one is made from the adapter for position 0, the
        // "Edit" item.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        PgsMomentPublishPostActivity edit = Robolectric.buildActivity(PgsMomentPublishPostActivity.class,
            TopicDetailActivityTest.started(topic, PgsMomentPublishPostActivity.class)).setup().get();
        // The post's own editor: its title, its text and its pictures.
        EditText title = edit.findViewById(R.id.title_edit_text);
        RichTextEditor body = edit.findViewById(R.id.content_edit_text);
        assertTrue("title field shown", title.isShown());
        assertEquals("Sandstorm patch", title.getText().toString());
        assertEquals("Worms are faster now" + pictures, body.getContentString(true));
        // Both pictures are loaded again as bitmaps in the edit screen, not only kept as ids.
        OpenForumManagerTest.waitUntil(() -> viewsOf(body, ImageView.class).stream()
            .filter(image -> image.isShown() && image.getDrawable() instanceof BitmapDrawable).count() == 2);
        // The body's first EditText holds the text in front of the pictures; the pictures stay in
        // place when it changes.
        EditText text = viewsOf(body, EditText.class).get(0);
        text.requestFocus();
        text.setText("Worms are slower now");
        // Sending an edit opens the same topic id rather than a new one.
        assertEquals(tid, send(edit).getSerializableExtra("tid"));
        assertEquals("Worms are slower now" + pictures, PublishApi.get().getPost(tid).getContent());
        // The plate still has one topic, so the edit updated the post in place.
        assertEquals(1, forum.getTopics().size());
    }
}
