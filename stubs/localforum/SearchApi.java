// Stand-in for the forum's search service (outside, not available): searches a plate's topics in memory.
package localforum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Serves, through ForumApi's page and list methods, the search page {@link #SEARCH_PAGE} (+ "_horizontal")
 * + app id, and its list "search." + app id: the app's topics whose title or text holds the request's
 * keyword (any case), newest first, each with the keyword marked for highlighting.
 */
public final class SearchApi {
    /** Page id prefix of an app's search page. */
    public static final String SEARCH_PAGE = "com.huawei.game.dev.gdp.sdk.moment.search.page";

    private static final String LIST = "search.";

    private final ForumApi forum;

    private final LocalForumServer server;

    private SearchApi(LocalForumServer server, ForumApi forum) {
        this.server = server;
        this.forum = forum;
    }

    /** Adds the search page and list to the forum's page and list methods. */
    public static void register(LocalForumServer server) {
        SearchApi search = new SearchApi(server, ForumApi.get());
        search.forum.addPages(SEARCH_PAGE, search::page);
        search.forum.addList(LIST, search::list);
    }

    private JSONObject page(String pageId) throws JSONException {
        String appId = pageId.substring(SEARCH_PAGE.length()).replaceFirst("^_horizontal", "");
        if (server.getApp(appId) == null) {
            return null;
        }
        JSONArray children = new JSONArray()
            .put(ForumApi.item("flowlist", new JSONObject().put("dataId", LIST + appId).put("loadmoreAdvance", 3)))
            .put(ForumApi.item("loadmorecard", null).put("id", "loadmore"))
            .put(ForumApi.item("statefulcard", null).put("id", "stateful"));
        return new JSONObject()
            .put("id", pageId)
            .put("layoutData", new JSONArray().put(ForumApi.group(new JSONArray()
                .put(ForumApi.item("page", null).put("children", children)))));
    }

    private LocalForumServer.Reply list(LocalForumServer.Call call) throws JSONException {
        String dataId = call.request.optString("dataId");
        String appId = dataId.substring(LIST.length());
        if (server.getApp(appId) == null) {
            return ForumApi.failed(404, "no list " + dataId);
        }
        String keyword = call.request.optString("keyword");
        String key = keyword.toLowerCase(Locale.ROOT);
        List<ForumApi.Topic> hits = new ArrayList<>();
        for (ForumApi.Topic topic : forum.plateOf(appId).getTopics()) {
            if (!key.isEmpty() && (topic.title.toLowerCase(Locale.ROOT).contains(key)
                || topic.text.toLowerCase(Locale.ROOT).contains(key))) {
                hits.add(topic);
            }
        }
        Collections.reverse(hits);
        int pageNum = Math.max(1, call.request.optInt("pageNum", 1));
        int from = Math.min(hits.size(), (pageNum - 1) * ForumApi.PAGE_SIZE);
        int to = Math.min(hits.size(), from + ForumApi.PAGE_SIZE);
        JSONArray items = new JSONArray();
        for (ForumApi.Topic topic : hits.subList(from, to)) {
            JSONObject node = ForumApi.topicNode(topic);
            JSONArray cards = node.getJSONArray("children");
            for (int i = 0; i < cards.length(); i++) {
                if ("ubbcard".equals(cards.getJSONObject(i).optString("type"))) {
                    cards.getJSONObject(i).getJSONObject("data").put("needHighLight", true).put("keyword", keyword);
                }
            }
            items.put(node);
        }
        return LocalForumServer.ok(new JSONObject()
            .put("ret", ForumApi.ret(0, ""))
            .put("dataId", dataId)
            .put("hasMore", to < hits.size() ? 1 : 0)
            .put("layoutData", new JSONArray().put(ForumApi.group(items))));
    }
}
