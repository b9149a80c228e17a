// Stand-in for the forum's page and list services (outside, not available): plates and topics in memory.
package localforum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers the page config ({@code client.pms.page.config.get}, with the plate's banners), the plate page bundle
 * ({@code client.gb.page.get}, with the section filter when the plate has sections) and the plate's topic list
 * ({@code client.gb.list.get}: paged, by section, in the sort asked for, with the player's likes), and serves
 * the thumbnails under {@link #IMAGE_PATH}. Each app has one plate.
 */
public final class ForumApi {
    /** The page id of an app's plate page: this prefix, "_horizontal" in landscape, then the app id. */
    public static final String PLATE_PAGE = "com.huawei.game.dev.gdp.sdk.moment.plate.page";

    /** Path prefix of the served images. */
    public static final String IMAGE_PATH = "/forum/image/";

    /** Topics on one list page. */
    static final int PAGE_SIZE = 10;

    private static final String HORIZONTAL = "_horizontal";

    private static ForumApi instance;

    private final LocalForumServer server;

    private final Map<String, Plate> plates = new ConcurrentHashMap<>();

    private final AtomicLong nextTid = new AtomicLong(1001);

    /** Page id prefix, or dataId prefix, -> the handler of the other pages and lists (topic, reply...). */
    private final Map<String, LocalForumServer.Handler> pageHooks = new ConcurrentHashMap<>();

    private final Map<String, LocalForumServer.Handler> listHooks = new ConcurrentHashMap<>();

    /** Pages that other parts of the server make: page id prefix -> its maker. */
    private final Map<String, PageMaker> pageMakers = new ConcurrentHashMap<>();

    /** Makes the page object ({"id", "layoutData"}) of a page id, or null when it has none. */
    public interface PageMaker {
        JSONObject make(String pageId) throws JSONException;
    }

    /** Sort orders of the plate list (the filter card's spinner): latest post, latest comment. */
    static final int SORT_LATEST_POST = 0;

    static final int SORT_LATEST_COMMENT = 1;

    /** A plate: its name, its sections (id -> name), its banners and its topics, in the order they were added. */
    public static final class Plate {
        final String appId;
        final String name;
        final List<Topic> topics = new CopyOnWriteArrayList<>();
        final Map<Integer, String> sections = Collections.synchronizedMap(new LinkedHashMap<>());
        final List<JSONObject> banners = new CopyOnWriteArrayList<>();
        volatile boolean closed;

        Plate(String appId, String name) {
            this.appId = appId;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<Topic> getTopics() {
            return Collections.unmodifiableList(topics);
        }

        /** A closed forum answers every page of its app with 3001. */
        public void setClosed(boolean closed) {
            this.closed = closed;
        }
    }

    /** A topic of a plate. */
    public static final class Topic {
        final long tid;
        String title;
        final String author;
        String text;
        List<String> imageUrls;
        final int likes;
        final int replies;
        final long createTime;
        /** The plate section the topic is in; 0 for none. */
        volatile int section;
        /** Players who liked the topic. */
        final Set<String> likers = ConcurrentHashMap.newKeySet();
        /** The topic's video and its cover image, or null. */
        String videoUrl;
        String coverUrl;

        Topic(long tid, String title, String author, String text, List<String> imageUrls, int likes, int replies) {
            this.tid = tid;
            this.title = title;
            this.author = author;
            this.text = text;
            this.imageUrls = imageUrls;
            this.likes = likes;
            this.replies = replies;
            this.createTime = System.currentTimeMillis();
        }

        public long getTid() {
            return tid;
        }

        /** Likes given at creation plus those of players. */
        public int getLikes() {
            return likes + likers.size();
        }

        public boolean isLikedBy(String playerId) {
            return playerId != null && likers.contains(playerId);
        }

        /** Puts the topic in a section of its plate (see {@link ForumApi#addSection}). */
        public Topic setSection(int sectionId) {
            section = sectionId;
            return this;
        }

        /** The player likes (true) or no longer likes the topic. */
        public void setLiked(String playerId, boolean liked) {
            if (liked) {
                likers.add(playerId);
            } else {
                likers.remove(playerId);
            }
        }
    }

    private ForumApi(LocalForumServer server) {
        this.server = server;
    }

    /** Adds the forum's page and list methods and the image path to the server. */
    public static synchronized ForumApi register(LocalForumServer server) {
        instance = new ForumApi(server);
        server.addMethod("client.pms.page.config.get", instance::pageConfig);
        server.addMethod("client.gb.page.get", instance::page);
        server.addMethod("client.gb.list.get", instance::list);
        server.addPath(IMAGE_PATH, instance::image);
        return instance;
    }

    /** The forum of the running server (see {@link LocalForumServer#start()}). */
    public static synchronized ForumApi get() {
        return instance;
    }

    /** Serves the pages whose id starts with prefix through the page method. */
    public void addPages(String prefix, PageMaker maker) {
        pageMakers.put(prefix, maker);
    }

    /** Gives the app a new, empty plate, replacing any earlier one. */
    public Plate addPlate(String appId, String name) {
        Plate plate = new Plate(appId, name);
        plates.put(appId, plate);
        return plate;
    }

    /** Adds a topic to the app's plate; imageUrls may be empty. */
    public Topic addTopic(String appId, String title, String author, String text, List<String> imageUrls,
        int likes, int replies) {
        Topic topic = new Topic(nextTid.getAndIncrement(), title, author, text, new ArrayList<>(imageUrls), likes,
            replies);
        plates.get(appId).topics.add(topic);
        return topic;
    }

    /** Adds a topic with a video (its address and cover image) to the app's plate. */
    public Topic addVideoTopic(String appId, String title, String author, String text, String videoUrl,
        String coverUrl) {
        Topic topic = new Topic(nextTid.getAndIncrement(), title, author, text, new ArrayList<>(), 0, 0);
        topic.videoUrl = videoUrl;
        topic.coverUrl = coverUrl;
        plates.get(appId).topics.add(topic);
        return topic;
    }

    /** Lets another part of the server answer client.gb.page.get for the page ids with this prefix. */
    public void addPage(String pageIdPrefix, LocalForumServer.Handler handler) {
        pageHooks.put(pageIdPrefix, handler);
    }

    /** Lets another part of the server answer client.gb.list.get for the dataIds with this prefix. */
    public void addList(String dataIdPrefix, LocalForumServer.Handler handler) {
        listHooks.put(dataIdPrefix, handler);
    }

    /** The topic with this id on any plate, or null. */
    public Topic findTopic(long tid) {
        String appId = appOf(tid);
        return appId == null ? null : topicOf(plates.get(appId), tid);
    }

    /** The author edited the topic: its new title, text and images. */
    public void editTopic(Topic topic, String title, String text, List<String> imageUrls) {
        topic.title = title;
        topic.text = text;
        topic.imageUrls = new ArrayList<>(imageUrls);
    }

    /** The app whose plate holds the topic, or null. */
    public String appOf(long tid) {
        for (Plate plate : plates.values()) {
            if (topicOf(plate, tid) != null) {
                return plate.appId;
            }
        }
        return null;
    }

    /** Takes the topic off its plate. */
    public void removeTopic(long tid) {
        for (Plate plate : plates.values()) {
            plate.topics.removeIf(topic -> topic.tid == tid);
        }
    }

    private static Topic topicOf(Plate plate, long tid) {
        for (Topic topic : plate.topics) {
            if (topic.tid == tid) {
                return topic;
            }
        }
        return null;
    }

    /** Adds a section to the app's plate; the filter card offers it as a column. Returns its id. */
    public int addSection(String appId, String name) {
        Plate plate = plateOf(appId);
        synchronized (plate.sections) {
            int id = plate.sections.size() + 1;
            plate.sections.put(id, name);
            return id;
        }
    }

    /** Adds a banner to the app's plate page: its title, the topic it opens and its image. */
    public void addBanner(String appId, String title, long tid, String imageName) throws JSONException {
        addBanner(appId, title, tid, imageName, "#000000");
    }

    /** Adds a banner as above, with the colour its mask fades to. */
    public void addBanner(String appId, String title, long tid, String imageName, String bgFileColor)
        throws JSONException {
        Plate plate = plateOf(appId);
        plate.banners.add(new JSONObject()
            .put("title", title)
            .put("tid", String.valueOf(tid))
            .put("order", plate.banners.size() + 1)
            .put("theme", "#FFFFFF")
            .put("bgFileUrl", imageUrl(imageName))
            .put("bgFileColor", bgFileColor)
            .put("maskAlpha", 0.4)
            .put("maskHeight", 0.3)
            .put("duration", 3000));
    }

    /** The address under which the server serves the image of that name. */
    public static String imageUrl(String name) {
        return "http://localhost:" + LocalForumServer.PORT + IMAGE_PATH + name + ".bmp";
    }

    private LocalForumServer.Reply pageConfig(LocalForumServer.Call call) throws JSONException {
        LocalForumServer.App app = server.getApp(call.appId);
        JSONObject request = call.request;
        if (app == null || !app.clientId.equals(request.optString("clientId"))) {
            return LocalForumServer.ok(new JSONObject().put("rtnCode", 1002));
        }
        if (!app.forumEnabled) {
            return LocalForumServer.ok(new JSONObject().put("rtnCode", 1003));
        }
        if (!server.isPlayerToken(request.optString("cpAccessToken"))) {
            return LocalForumServer.ok(new JSONObject().put("rtnCode", 1004));
        }
        String showType = request.optString("showType");
        if (!"1".equals(showType) && !"2".equals(showType)) {
            return LocalForumServer.ok(new JSONObject().put("rtnCode", 1001));
        }
        Plate plate = plateOf(app.appId);
        return LocalForumServer.ok(new JSONObject()
            .put("rtnCode", 0)
            .put("pageId", plateId(app.appId, "2".equals(showType)))
            .put("pageName", "platePage")
            .put("pageTitle", plate.name)
            .put("pageVersion", "V1")
            .put("gcAppId", app.appId)
            .put("bgColor", "#F1F3F5")
            .put("theme", "#000000")
            .put("recommendPositions", new JSONArray(plate.banners)));
    }

    private LocalForumServer.Reply page(LocalForumServer.Call call) throws JSONException {
        String pageId = call.request.optString("pageId");
        Plate own = call.appId == null ? null : plates.get(call.appId);
        if (own != null && own.closed) {
            return failed(3001, "forum closed");
        }
        LocalForumServer.Handler hook = hook(pageHooks, pageId);
        if (hook != null) {
            return hook.handle(call);
        }
        for (Map.Entry<String, PageMaker> maker : pageMakers.entrySet()) {
            JSONObject made = pageId.startsWith(maker.getKey()) ? maker.getValue().make(pageId) : null;
            if (made != null) {
                return bundle(pageId, made);
            }
        }
        String appId = pageId.startsWith(PLATE_PAGE) ? pageId.substring(PLATE_PAGE.length()) : "";
        if (appId.startsWith(HORIZONTAL)) {
            appId = appId.substring(HORIZONTAL.length());
        }
        if (server.getApp(appId) == null) {
            return LocalForumServer.ok(new JSONObject().put("ret", ret(404, "no page " + pageId)));
        }
        JSONArray children = new JSONArray()
            .put(item("titlecard", new JSONObject().put("pageType", "platePage")));
        Plate plate = plateOf(appId);
        if (!plate.sections.isEmpty()) {
            // The first column shows every section; each column starts sorted by latest post.
            JSONArray tabs = new JSONArray().put(tab(0, "All"));
            synchronized (plate.sections) {
                for (Map.Entry<Integer, String> section : plate.sections.entrySet()) {
                    tabs.put(tab(section.getKey(), section.getValue()));
                }
            }
            children.put(item("platesfiltercard",
                new JSONObject().put("plateName", plate.name).put("filterTabs", tabs.toString())));
        }
        children
            .put(item("flowlist", new JSONObject().put("dataId", "plate." + appId).put("loadmoreAdvance", 3)))
            .put(item("loadmorecard", null).put("id", "loadmore"))
            .put(item("statefulcard", null).put("id", "stateful"));
        JSONObject page = new JSONObject()
            .put("id", pageId)
            .put("layoutData", new JSONArray().put(group(new JSONArray().put(item("page", null).put("children", children)))));
        return bundle(pageId, page);
    }

    /** A page bundle of one page, its entry. */
    private static LocalForumServer.Reply bundle(String pageId, JSONObject page) throws JSONException {
        return LocalForumServer.ok(new JSONObject()
            .put("ret", ret(0, ""))
            .put("router", new JSONObject().put("entry", pageId))
            .put("pages", new JSONArray().put(page)));
    }

    private LocalForumServer.Reply list(LocalForumServer.Call call) throws JSONException {
        String dataId = call.request.optString("dataId");
        LocalForumServer.Handler hook = hook(listHooks, dataId);
        if (hook != null) {
            return hook.handle(call);
        }
        String appId = dataId.startsWith("plate.") ? dataId.substring("plate.".length()) : "";
        if (server.getApp(appId) == null) {
            return LocalForumServer.ok(new JSONObject().put("ret", ret(404, "no list " + dataId)));
        }
        int pageNum = Math.max(1, call.request.optInt("pageNum", 1));
        int section = call.request.optInt("columnId", 0);
        List<Topic> topics = new ArrayList<>();
        for (Topic topic : plateOf(appId).topics) {
            if (section == 0 || topic.section == section) {
                topics.add(0, topic);
            }
        }
        if (call.request.optInt("sortType", SORT_LATEST_POST) == SORT_LATEST_COMMENT) {
            topics.sort(Comparator.comparingLong(ForumApi::lastActive).reversed());
        }
        String playerId = AuthApi.get().playerOf(call);
        int from = Math.min(topics.size(), (pageNum - 1) * PAGE_SIZE);
        int to = Math.min(topics.size(), from + PAGE_SIZE);
        List<Topic> shown = topics.subList(from, to);

        JSONArray items = new JSONArray();
        if (pageNum == 1) {
            if (!plateOf(appId).banners.isEmpty()) {
                items.put(item("node", null).put("children", new JSONArray().put(item("recommendBannerCard", null))));
            }
            JSONArray list = new JSONArray();
            for (Topic topic : shown) {
                list.put(new JSONObject().put("tid", topic.tid).put("title", topic.title));
            }
            JSONObject scope = new JSONObject().put("data",
                new JSONArray().put(new JSONObject().put("topicPageInfo", new JSONObject().put("list", list))));
            items.put(item("noDataCard", new JSONObject().put("pageType", "platePage").put("cardScope", scope)));
        }
        for (Topic topic : shown) {
            items.put(topicNode(topic, playerId));
        }
        return LocalForumServer.ok(new JSONObject()
            .put("ret", ret(0, ""))
            .put("dataId", dataId)
            .put("hasMore", to < topics.size() ? 1 : 0)
            .put("layoutData", new JSONArray().put(group(items))));
    }

    /** When the topic was posted or last replied to (TopicApi holds the replies). */
    private static long lastActive(Topic topic) {
        long last = topic.createTime;
        for (TopicApi.Post post : TopicApi.get().getReplies(topic.tid)) {
            last = Math.max(last, post.time);
        }
        return last;
    }

    /** One topic row of the plate list, with no player's like. */
    static JSONObject topicNode(Topic topic) throws JSONException {
        return topicNode(topic, null);
    }

    /** One topic row of the plate list: its author, its body and its counts, and whether the player liked it. */
    static JSONObject topicNode(Topic topic, String playerId) throws JSONException {
        JSONArray images = new JSONArray();
        for (int i = 0; i < topic.imageUrls.size(); i++) {
            images.put(new JSONObject()
                .put("fileId", topic.tid * 100 + i)
                .put("fileUrl", topic.imageUrls.get(i))
                .put("compressFileUrl", topic.imageUrls.get(i))
                .put("fileWidthHeight", BMP_SIZE + "_" + BMP_SIZE));
        }
        JSONObject player = new JSONObject()
            .put("operatorType", "plate")
            .put("tid", topic.tid)
            .put("title", topic.title)
            .put("timeType", 0)
            .put("createTime", String.valueOf(topic.createTime))
            .put("updateTime", String.valueOf(topic.createTime))
            .put("imageCount", String.valueOf(topic.imageUrls.size()))
            .put("videoCount", topic.videoUrl == null ? "0" : "1")
            .put("userId", "user." + topic.author)
            .put("nickName", topic.author)
            .put("avatar", imageUrl("avatar" + Math.abs(topic.author.hashCode())))
            .put("userLevel", 1)
            .put("userType", 0);
        JSONObject ubb = new JSONObject()
            .put("type", "plate")
            .put("tid", topic.tid)
            .put("title", topic.title)
            // The list's summary is plain text: UBB tags dropped, an [img] with its file id.
            .put("profileContent", topic.text.replaceAll("\\[img][^\\[]*\\[/img]", "")
                .replaceAll("\\[/?[a-z]+(=[^\\]]*)?]", ""))
            .put("profileImages", images.toString())
            .put("profileVideo", topic.videoUrl == null ? null : new JSONObject().put("videoId", "video." + topic.tid)
                .put("videoUrl", topic.videoUrl).put("imageUrl", topic.coverUrl).toString())
            .put("mediaType", images.length() > 0 ? "2" : "0");
        JSONObject bottom = new JSONObject()
            .put("tid", topic.tid)
            .put("likes", topic.getLikes())
            .put("comments", topic.replies + TopicApi.get().getReplies(topic.tid).size())
            .put("isLiked", topic.isLikedBy(playerId) ? 1 : 0)
            .put("views", 0);
        return item("node", null).put("children", new JSONArray()
            .put(item("playerCard", player))
            .put(item("ubbcard", ubb))
            .put(item("bottomOperationCard", bottom)));
    }

    private LocalForumServer.Reply image(LocalForumServer.Call call) {
        String name = call.exchange.getRequestURI().getPath().substring(IMAGE_PATH.length());
        return new LocalForumServer.Reply(200, bmp(name.hashCode()), "image/bmp");
    }

    Plate plateOf(String appId) {
        return plates.computeIfAbsent(appId, id -> new Plate(id, id));
    }

    private static String plateId(String appId, boolean landscape) {
        return PLATE_PAGE + (landscape ? HORIZONTAL : "") + appId;
    }

    private static LocalForumServer.Handler hook(Map<String, LocalForumServer.Handler> hooks, String id) {
        for (Map.Entry<String, LocalForumServer.Handler> entry : hooks.entrySet()) {
            if (id.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** A page or list answer that failed with the code (an ErrorCodeChecker code or an HTTP-like one). */
    static LocalForumServer.Reply failed(int code, String msg) throws JSONException {
        return LocalForumServer.ok(new JSONObject().put("ret", ret(code, msg)));
    }

    private static JSONObject tab(int id, String name) throws JSONException {
        return new JSONObject().put("id", String.valueOf(id)).put("name", name)
            .put("sortType", String.valueOf(SORT_LATEST_POST));
    }

    static JSONObject ret(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static JSONObject item(String type, JSONObject data) throws JSONException {
        JSONObject item = new JSONObject().put("type", type);
        return data == null ? item : item.put("data", data);
    }

    static JSONObject group(JSONArray items) {
        try {
            return new JSONObject().put("items", items);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final int BMP_SIZE = 16;

    /**
     * A 16x16 24-bit BMP in one colour of the seed, with a lighter diagonal. Every byte stays below
     * 0x80, so the file passes unchanged through the server's text replies (UTF-8 of ASCII).
     */
    static String bmp(int seed) {
        int rowBytes = BMP_SIZE * 3;
        int dataSize = rowBytes * BMP_SIZE;
        byte[] out = new byte[54 + dataSize];
        out[0] = 'B';
        out[1] = 'M';
        putInt(out, 2, out.length);
        putInt(out, 10, 54);
        putInt(out, 14, 40);
        putInt(out, 18, BMP_SIZE);
        putInt(out, 22, BMP_SIZE);
        out[26] = 1;
        out[28] = 24;
        putInt(out, 34, dataSize);
        int blue = seed & 0x3F;
        int green = (seed >> 8) & 0x3F;
        int red = (seed >> 16) & 0x3F;
        for (int y = 0; y < BMP_SIZE; y++) {
            for (int x = 0; x < BMP_SIZE; x++) {
                int light = x == y ? 0x40 : 0;
                int at = 54 + y * rowBytes + x * 3;
                out[at] = (byte) (blue + light);
                out[at + 1] = (byte) (green + light);
                out[at + 2] = (byte) (red + light);
            }
        }
        return new String(out, StandardCharsets.ISO_8859_1);
    }

    private static void putInt(byte[] out, int at, int value) {
        for (int i = 0; i < 4; i++) {
            out[at + i] = (byte) (value >> (8 * i));
        }
    }
}
