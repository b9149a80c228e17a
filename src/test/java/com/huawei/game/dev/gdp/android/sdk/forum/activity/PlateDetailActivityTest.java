/*
 * Robolectric tests that open the plate page through the shared helpers of OpenForumManagerTest
 * and check it against the local forum server. They cover the topic list's order, section tabs,
 * sorting, banners, likes, retry after a server error and paging. Each test seeds ForumApi and
 * TopicApi, opens the page, then polls with waitUntil until the shown view tree reaches the
 * expected state. Topics are told apart by their body text "text-<name>", so rows() can read the
 * list order from the page's shown text. Several tests also check the server's own records, such
 * as like counts or how many requests it has received.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.open;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.shownText;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.startedPlatePage;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner.PgsBannerViewPager;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import localforum.ForumApi;
import localforum.LocalForumServer;
import localforum.TopicApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the plate page offers, from opening the forum, with data from the local server. */
@RunWith(RobolectricTestRunner.class)
public class PlateDetailActivityTest {
    /**
     * Captures the name after each "text-" body prefix; the capture stops at the first character
     * that is not a letter, digit or underscore, so "text-b" followed by a separator yields "b".
     */
    private static final Pattern ROW = Pattern.compile("text-(\\w+)");

    private ForumApi forum;

    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
        // Fetched again before every test and used by post() and the tests to seed data.
        forum = ForumApi.get();
        // Every topic, section and banner in these tests is added under this same app id, "app-1".
        forum.addPlate("app-1", "Plate");
    }

    /**
     * Seeds a topic by bob whose body is "text-" plus the name, which is what rows() reads back;
     * the first of the two trailing numbers is the like count, as likeAndUnlikeATopicSignedIn
     * passes 7 there and sees 7 shown.
     */
    private ForumApi.Topic post(String name) {
        return forum.addTopic("app-1", "Title " + name, "bob", "text-" + name, Collections.emptyList(), 0, 0);
    }

    private static Activity openPlate() throws InterruptedException {
        // A return code other than 0 fails the test before startedPlatePage is asked for the page.
        assertEquals(0, open(1).getRtnCode());
        return startedPlatePage();
    }

    /** A player signs in through the account stand-in before opening the forum. */
    private static void signIn() throws InterruptedException {
        AuthTestSupport.signInAlice();
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals the text, not one that
     * merely contains it; returns the first such view, or null when none is shown.
     */
    private static View shownWithText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The topics the list shows, top to bottom, by the names they were posted with. */
    private static List<String> rows(Activity plate) {
        List<String> rows = new ArrayList<>();
        // Reads the whole window, not just the list, so any shown text starting with "text-"
        // counts as a row.
        Matcher matcher = ROW.matcher(shownText(plate.getWindow().getDecorView()));
        while (matcher.find()) {
            rows.add(matcher.group(1));
        }
        return rows;
    }

    private static RecyclerView topicList() {
        // Reaches the list through the app context's page data model rather than the view tree;
        // the cast requires that layout view to be a RecyclerView.
        return (RecyclerView) AppContext.getInstance().getPageDataModel().getPlate().getFlowList().getFLayout()
            .getLayoutView().getView();
    }

    @Test
    public void sortByLatestCommentReloadsInTheServersOrder() throws Exception {
        forum.addSection("app-1", "Guides");
        post("a");
        ForumApi.Topic b = post("b");
        post("c");
        // The short pause gives the reply a later time than all three topics.
        Thread.sleep(5);
        // Replying to b makes b the topic with the latest comment while c stays the newest topic.
        TopicApi.get().addReply(b.getTid(), "player-2", "carol", "a later reply");
        Activity plate = openPlate();
        // The page opens newest first: c, b, a.
        waitUntil(() -> rows(plate).equals(Arrays.asList("c", "b", "a")));
        Spinner sort = plate.findViewById(R.id.forum_section_detail_subhead_options);
        click(sort);
        // Option 1 orders by latest comment, so b, which got the reply, moves to the top: b, c, a.
        sort.setSelection(1);
        waitUntil(() -> rows(plate).equals(Arrays.asList("b", "c", "a")));
        click(sort);
        // Option 0 brings back the newest-first order the page opened with.
        sort.setSelection(0);
        waitUntil(() -> rows(plate).equals(Arrays.asList("c", "b", "a")));
    }

    @Test
    public void aSectionTabShowsOnlyThatSectionsTopics() throws Exception {
        int guides = forum.addSection("app-1", "Guides");
        int news = forum.addSection("app-1", "News");
        // Sections are set after posting, so the plate lists three topics across two sections.
        post("g1").setSection(guides);
        post("n1").setSection(news);
        post("g2").setSection(guides);
        Activity plate = openPlate();
        // Before any tab is picked, every topic shows, newest first: g2, n1, g1.
        waitUntil(() -> rows(plate).equals(Arrays.asList("g2", "n1", "g1")));
        HwSubTabWidget tabs = plate.findViewById(R.id.forum_subtab);
        // Three tabs: the two sections added here plus the All tab.
        assertEquals(3, tabs.getSubTabCount());
        // With b(2) only n1, the one topic set to News, remains; b(1) then leaves the two Guides
        // topics.
        click(tabs.b(2));
        waitUntil(() -> rows(plate).equals(Collections.singletonList("n1")));
        click(tabs.b(1));
        waitUntil(() -> rows(plate).equals(Arrays.asList("g2", "g1")));
        // Opened again, the page shows its first tab, All, and the list follows it.
        plate.finish();
        Activity again = openPlate();
        waitUntil(() -> rows(again).equals(Arrays.asList("g2", "n1", "g1")));
    }

    @Test
    public void bannersFromThePageConfigPageAndOpenTheirTopic() throws Exception {
        ForumApi.Topic first = post("a");
        ForumApi.Topic second = post("b");
        forum.addBanner("app-1", "Banner one", first.getTid(), "one");
        forum.addBanner("app-1", "Banner two", second.getTid(), "two");
        signIn();
        Activity plate = openPlate();
        waitUntil(() -> shownText(plate.getWindow().getDecorView()).contains("Banner one"));
        PgsBannerViewPager pager = plate.findViewById(R.id.pgs_viewpager);
        // The pager's content description follows the banner it shows, which lets the test watch
        // the carousel turn.
        assertEquals("Banner one", pager.getContentDescription().toString());
        // The carousel turns to the next banner after the first one's duration.
        waitUntil(() -> "Banner two".contentEquals(pager.getContentDescription()));
        // Finds the pager's centre on screen; for example, a pager at (0, 200) that is 1080 by 400
        // is tapped at (540, 400).
        int[] at = new int[2];
        pager.getLocationOnScreen(at);
        float x = at[0] + pager.getWidth() / 2f;
        float y = at[1] + pager.getHeight() / 2f;
        View screen = plate.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, dispatched to the decor view so the
        // touch reaches the pager through normal dispatch.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap opens the banner now shown, the second one, so the intent carries the second
        // topic's id as a string.
        Intent opened = Shadows.shadowOf(plate).getNextStartedActivity();
        assertEquals(PgsMomentTopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(second.getTid()), opened.getSerializableExtra("tid"));
    }

    /** A banner whose colour the server sends in short form, "#FFF", still shows on the plate page. */
    @Test
    public void aBannerWithAShortColourStillShows() throws Exception {
        forum.addBanner("app-1", "Short colour", post("a").getTid(), "one", "#FFF");
        signIn();
        Activity plate = openPlate();
        waitUntil(() -> shownText(plate.getWindow().getDecorView()).contains("Short colour"));
    }

    @Test
    public void likeAndUnlikeATopicSignedIn() throws Exception {
        ForumApi.Topic topic = forum.addTopic("app-1", "Title", "bob", "text-t", Collections.emptyList(), 7, 0);
        Activity plate = openPlate();
        waitUntil(() -> rows(plate).size() == 1);
        TextView count = plate.findViewById(R.id.forum_section_post_like_count);
        assertEquals("7", count.getText().toString());
        // The account signs in only after the page has opened, so the first like goes through the
        // page's sign-in screen.
        AuthTestSupport.accountSignsIn("acc-1", "player-1", "Alice", 20);
        click(plate.findViewById(R.id.forum_section_post_like_layout));
        ShadowActivity shadow = Shadows.shadowOf(plate);
        // The like tap starts a screen for a result; answering it with RESULT_OK lets the like go
        // through.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "8".contentEquals(count.getText()));
        assertEquals(8, topic.getLikes());
        assertTrue(topic.isLikedBy("player-1"));
        // The second tap starts no sign-in screen and removes the like, both on the server and on
        // the page.
        click(plate.findViewById(R.id.forum_section_post_like_layout));
        waitUntil(() -> "7".contentEquals(count.getText()));
        assertEquals(7, topic.getLikes());
        assertFalse(topic.isLikedBy("player-1"));
    }

    @Test
    public void retryAfterTheListServiceIsBackLoadsThePageOnce() throws Exception {
        post("a");
        post("b");
        // Marks the list method as down so the first load fails and shows the server error text.
        LocalForumServer.start().setDown("client.gb.list.get", true);
        Activity plate = openPlate();
        String error = plate.getString(R.string.gdp_forum_base_server_error_toast);
        waitUntil(() -> shownText(plate.getWindow().getDecorView()).contains(error));
        // start() is called again to reach the server and bring the list method back before the
        // retry.
        LocalForumServer.start().setDown("client.gb.list.get", false);
        // The retry is a tap on the view whose text is exactly the error message.
        click(shownWithText(plate.getWindow().getDecorView(), error));
        waitUntil(() -> rows(plate).equals(Arrays.asList("b", "a")));
        // A single child in the page container shows the retry loaded the page once rather than
        // adding a second copy.
        assertEquals(1, ((ViewGroup) plate.findViewById(R.id.gdp_pgs_moment_plate_page)).getChildCount());
        assertFalse(shownText(plate.getWindow().getDecorView()).contains(error));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilTheServerHasNoMore() throws Exception {
        // Posts 1 to 25, so the newest, "25", heads the list.
        for (int i = 1; i <= 25; i++) {
            post(String.valueOf(i));
        }
        Activity plate = openPlate();
        // The first page holds 10 topics.
        waitUntil(() -> rows(plate).size() == 10);
        assertEquals("25", rows(plate).get(0));
        // Each scroll to the end appends the next page: 10, then 20, then the last 5.
        for (int page = 2; page <= 3; page++) {
            // Page 2 expects min(25, 20) = 20 rows and page 3 expects min(25, 30) = 25.
            int expected = Math.min(25, page * 10);
            // Scrolling far past the list's height reaches its end, which loads the next page.
            topicList().scrollBy(0, 100000);
            waitUntil(() -> rows(plate).size() == expected);
        }
        List<String> all = new ArrayList<>();
        for (int i = 25; i >= 1; i--) {
            all.add(String.valueOf(i));
        }
        assertEquals(all, rows(plate));
        // The server said it has no more: at the end the footer hides without asking for a page.
        int requests = LocalForumServer.start().getRequestCount();
        topicList().scrollBy(0, 100000);
        waitUntil(() -> !plate.findViewById(R.id.activity_gdp_pgs_moment_loadmore_card_all).isShown());
        assertEquals(requests, LocalForumServer.start().getRequestCount());
        assertEquals(all, rows(plate));
    }
}
