// Stand-in for the forum's page service (outside, not available): a page of tabs made from a plate's topics.
package localforum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves, through ForumApi's page method, the page {@link #TABS_PAGE} + app id: two tabs over the app's
 * plate, "Newest" (topics newest first) and "Most liked" (most likes first), each a column of topic rows,
 * above a bottom bar of tab buttons.
 */
public final class TabsApi {
    /** Page id prefix of a plate's tabs page; the app id follows. */
    public static final String TABS_PAGE = "com.huawei.game.dev.gdp.sdk.moment.tabs.page";

    private final ForumApi forum;

    private final LocalForumServer server;

    private TabsApi(LocalForumServer server, ForumApi forum) {
        this.server = server;
        this.forum = forum;
    }

    /** Adds the tabs pages to the forum's page method. */
    public static void register(LocalForumServer server) {
        TabsApi tabs = new TabsApi(server, ForumApi.get());
        tabs.forum.addPages(TABS_PAGE, tabs::page);
    }

    private JSONObject page(String pageId) throws JSONException {
        String appId = pageId.substring(TABS_PAGE.length());
        if (server.getApp(appId) == null) {
            return null;
        }
        List<ForumApi.Topic> newest = new ArrayList<>(forum.plateOf(appId).getTopics());
        Collections.reverse(newest);
        List<ForumApi.Topic> liked = new ArrayList<>(newest);
        liked.sort(Comparator.comparingInt((ForumApi.Topic topic) -> topic.likes).reversed());
        JSONObject buttons = ForumApi.item("tabitem", null).put("children", new JSONArray()
            .put(ForumApi.item("tabbutton", new JSONObject().put("name", "Newest")))
            .put(ForumApi.item("tabbutton", new JSONObject().put("name", "Most liked"))));
        JSONObject pages = ForumApi.item("tabcontent", null).put("children", new JSONArray()
            .put(column(newest))
            .put(column(liked)));
        JSONObject tabs = ForumApi.item("tabs", new JSONObject().put("defaultItem", 0))
            .put("children", new JSONArray().put(pages).put(buttons));
        return new JSONObject()
            .put("id", pageId)
            .put("layoutData", new JSONArray().put(ForumApi.group(new JSONArray()
                .put(ForumApi.item("page", null).put("children", new JSONArray().put(tabs))))));
    }

    /** One tab's page: its topic rows, one below the other. */
    private static JSONObject column(List<ForumApi.Topic> topics) throws JSONException {
        JSONArray rows = new JSONArray();
        for (ForumApi.Topic topic : topics) {
            rows.put(ForumApi.topicNode(topic));
        }
        return ForumApi.item("node", null).put("children", rows);
    }
}
