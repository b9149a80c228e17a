/*
 * Fills the local forum with two topics and renders a tabs page, loaded over the network, into a
 * Frame. The test reads the screen as one string of visible texts. On the first tab, the newer
 * topic comes first, above a bar of two tabs. A tap on the second tab puts the other topic first
 * and marks that tab selected.
 */
package com.huawei.page.tabs;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.huawei.game.dev.gdp.android.sdk.forum.page.service.FlexibleLayoutService;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;

import localforum.ForumApi;
import localforum.TabsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A page of tabs from the server shows its tab bar, and a tap on a tab shows that tab's page. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /** The texts that are on screen (not scrolled out of a pager or list), in view order. */
    private static String onScreen(View view) {
        // A hidden view, or one with no visible rect on screen, adds nothing, and neither do its
        // children. This drops pages that a pager has scrolled away.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // Each non-empty text is followed by a bar, so a bar of the two tabs reads Newest|Most
        // liked| at the end.
        StringBuilder out = new StringBuilder(text.length() > 0 ? text + "|" : "");
        // Walks depth-first in child order, so the string follows view order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(onScreen(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void tappingATabShowsItsPage() throws Exception {
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
        // The two topics differ in the numbers passed after the image list; the Most liked tab
        // must put the first one, Old, on top.
        ForumApi.get().addTopic("app-1", "Old", "bob", "liked text", Collections.emptyList(), 9, 0);
        ForumApi.get().addTopic("app-1", "New", "alice", "new text", Collections.emptyList(), 1, 0);
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // The layout service is initialised with the activity before any page renders.
        FlexibleLayoutService.getInstance().initialize(activity);
        Frame frame = new Frame(activity);
        activity.setContentView(frame);
        // The bundle address is TabsApi.TABS_PAGE followed by the app id; enableAutoManage ties
        // the page instance to the activity.
        frame.render(PageInstanceManager.builder(activity).enableAutoManage(activity)
            .setPageBundleLoader(FLPageBundleLoader.createBundleFromNetworkLoader(activity, TabsApi.TABS_PAGE + "app-1"))
            .build());

        // the first tab's topics, newest first, above the tab bar
        AuthTestSupport.waitUntil(() -> onScreen(frame).endsWith("Newest|Most liked|"));
        String newest = onScreen(frame);
        // Newest first: the string starts with the newer topic's author, and its text comes before
        // the older topic's text.
        assertTrue(newest, newest.startsWith("alice|") && newest.indexOf("new text") < newest.indexOf("liked text"));

        click(tab(frame, "Most liked"));
        AuthTestSupport.waitUntil(() -> onScreen(frame).startsWith("bob|"));
        String liked = onScreen(frame);
        // After the tap, the older topic's text leads, and the tab bar still closes the string.
        assertTrue(liked, liked.indexOf("liked text") < liked.indexOf("new text") && liked.endsWith("Most liked|"));
        assertTrue(tab(frame, "Most liked").isSelected());
    }

    /**
     * Finds, depth-first, the first TextView whose text equals the name; returns null when there
     * is none.
     */
    private static View tab(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tab(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
