/*
 * Tests the forum search screen against three topics seeded before each test, two of which mention
 * a dragon with different capitals. openSearch opens the forum, waits for the plate page's search
 * bar to be shown and builds the search screen from the intent it starts. search types a keyword,
 * taps the search button and advances the main looper past the button's repeat guard. The first
 * test checks that matching topics are listed with the keyword marked by colour spans, in the case
 * written in the topic; the second checks that an empty keyword sends no request and shows a
 * toast, and that a keyword without hits shows the no-data view.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.shownText;
import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import localforum.ForumApi;
import localforum.LocalForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** From the plate page's search bar, a keyword finds the server's topics. */
@RunWith(RobolectricTestRunner.class)
public class PgsMomentSearchActivityTest {
    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
        ForumApi.get().addTopic("app-1", "Dragon guide", "bob", "how to beat the dragon", Collections.emptyList(), 1, 0);
        ForumApi.get().addTopic("app-1", "Fishing", "alice", "a calm lake", Collections.emptyList(), 2, 0);
        // Its body has "Dragons" with a capital, so the search is expected to match without regard
        // to case.
        ForumApi.get().addTopic("app-1", "Tips", "carol", "Dragons fly at night", Collections.emptyList(), 3, 0);
    }

    /** Opens the forum and taps the plate page's search bar. */
    private static Activity openSearch() throws Exception {
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
        Activity plate = OpenForumManagerTest.startedPlatePage();
        // The plate page's views appear asynchronously, so both the view and its visibility are
        // polled.
        waitUntil(() -> plate.findViewById(R.id.gdp_pgs_moment_titlecard_searchview) != null
            && plate.findViewById(R.id.gdp_pgs_moment_titlecard_searchview).isShown());
        click(plate.findViewById(R.id.gdp_pgs_moment_titlecard_searchview));
        // Taken from the plate's own shadow, since the plate activity starts the search screen.
        return Robolectric.buildActivity(PgsMomentSearchActivity.class,
            Shadows.shadowOf(plate).getNextStartedActivity()).setup().get();
    }

    private static void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_src_text)).setText(keyword);
        click(screen.findViewById(R.id.hwsearchview_search_text_button));
        // The search button drops a second tap within 500 ms.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The highlighted parts of the texts shown under the view. */
    private static List<String> highlighted(View view) {
        // Collects the text under each foreground-colour span of every shown TextView, depth first
        // through child views.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
                out.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        // The loop condition also keeps plain views from being treated as groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(highlighted(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void keywordShowsTheMatchingTopicsWithTheKeywordHighlighted() throws Exception {
        Activity screen = openSearch();
        View results = screen.findViewById(R.id.pgs_search_content);
        search(screen, "dragon");
        // Waits on the first topic's text before checking the rest of the list.
        waitUntil(() -> shownText(results).contains("how to beat the dragon"));
        // The trailing "|" shows the body text ends there rather than being part of a longer shown
        // text.
        assertTrue(shownText(results), shownText(results).contains("Dragons fly at night|"));
        assertFalse(shownText(results).contains("a calm lake"));
        List<String> marks = highlighted(results);
        Collections.sort(marks);
        // Sorting removes the dependence on list order; each match keeps its own case, "Dragon"
        // from "Dragons" and "dragon" from the first topic.
        assertEquals("[Dragon, dragon]", marks.toString());
        assertFalse(screen.findViewById(R.id.nodata_view).isShown());
    }

    @Test
    public void noHitsShowNoDataAndAnEmptyKeywordSendsNothing() throws Exception {
        Activity screen = openSearch();
        // The server's request count before the empty search is the baseline.
        int requests = LocalForumServer.start().getRequestCount();
        search(screen, "");
        // An empty keyword adds no request and only raises the empty-content toast.
        assertEquals(requests, LocalForumServer.start().getRequestCount());
        assertEquals(screen.getString(R.string.gdp_forum_search_content_empty), ShadowToast.getTextOfLatestToast());
        search(screen, "volcano");
        waitUntil(() -> screen.findViewById(R.id.nodata_view).isShown());
        // With no hits, the result list is hidden while the no-data view shows.
        assertFalse(screen.findViewById(R.id.pgs_search_content).isShown());
    }
}
