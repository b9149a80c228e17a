// Stand-in for the forum's publish and vote-creation services (outside, not available), on the local server.
package localforum;

import localforum.LocalForumServer.Call;
import localforum.LocalForumServer.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Publishes a player's topic into {@link ForumApi}'s store, or edits one the player published
 * ({@code client.jgw.forum.topic.pub}), with the images uploaded through {@link TopicApi} and the votes
 * created beforehand ({@code client.jfas.forum.vote.create}), which a player may delete until they are
 * published ({@code client.jfas.forum.vote.delete}). A published vote goes to the topic in TopicApi.
 */
public final class PublishApi {
    static final int RTN_BAD_PARAM = 1001;

    static final int RTN_NOT_SIGNED_IN = 1004;

    static final int RTN_FORUM_CLOSED = 3001;

    static final int RTN_NOT_FOUND = 3003;

    private static PublishApi instance;

    private final LocalForumServer server;

    private final AtomicLong nextVoteId = new AtomicLong(9001);

    /** Vote id -> a vote a player created. */
    private final Map<Long, CreatedVote> votes = new ConcurrentHashMap<>();

    /** Topic id -> the topic as its player published it. */
    private final Map<Long, Post> posts = new ConcurrentHashMap<>();

    /** A vote as created: who made it, what it asks, and the topic it went to (0 until published). */
    public static final class CreatedVote {
        final String playerId;
        final String title;
        final int selectType;
        final int maxSelect;
        final long endTime;
        final List<String> options;
        volatile long tid;

        CreatedVote(String playerId, JSONObject info, List<String> options) {
            this.playerId = playerId;
            this.title = info.optString("title");
            this.selectType = info.optInt("selectType");
            this.maxSelect = info.optInt("maxSelect");
            this.endTime = info.optLong("validity");
            this.options = options;
        }

        public String getTitle() {
            return title;
        }

        public int getSelectType() {
            return selectType;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<String> getOptions() {
            return Collections.unmodifiableList(options);
        }

        public long getTid() {
            return tid;
        }
    }

    /** A topic as its player sent it: the body with its image tags, and the media type. */
    public static final class Post {
        final String playerId;
        volatile String content;
        volatile int mediaType;

        Post(String playerId) {
            this.playerId = playerId;
        }

        public String getPlayerId() {
            return playerId;
        }

        public String getContent() {
            return content;
        }
    }

    private PublishApi(LocalForumServer server) {
        this.server = server;
        server.addMethod("client.jgw.forum.topic.pub", this::publish);
        server.addMethod("client.jfas.forum.vote.create", this::createVote);
        server.addMethod("client.jfas.forum.vote.delete", this::deleteVote);
    }

    /** Adds the publish and vote-creation services to the server. */
    static void install(LocalForumServer server) {
        instance = new PublishApi(server);
    }

    /** The store of the running server (start it first). */
    public static PublishApi get() {
        return instance;
    }

    public CreatedVote getVote(long voteId) {
        return votes.get(voteId);
    }

    /** The topic as published through this service, or null. */
    public Post getPost(long tid) {
        return posts.get(tid);
    }

    /**
     * New topic, or (with updateTid) an edit of the player's own: a title, a body ("[img]fileId[/img]" marks
     * an image), the uploaded files it shows ("attachment", file ids) and the votes it carries ("votes").
     */
    private Reply publish(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        String appId = call.request.optString("appId");
        LocalForumServer.App app = server.getApp(appId);
        if (player == null) {
            return rtn(RTN_NOT_SIGNED_IN);
        }
        if (app == null || !app.forumEnabled) {
            return rtn(RTN_FORUM_CLOSED);
        }
        String title = call.request.optString("title").trim();
        String content = text(call, "content");
        if (title.isEmpty() && content.trim().isEmpty()) {
            return rtn(RTN_BAD_PARAM);
        }
        List<String> imageUrls = new ArrayList<>();
        for (String id : ids(call.request.optString("attachment"))) {
            if (TopicApi.get().getUpload(Long.parseLong(id)) == null) {
                return rtn(RTN_BAD_PARAM);
            }
            imageUrls.add("http://localhost:" + LocalForumServer.PORT + TopicApi.UPLOAD_PATH + id);
        }
        List<CreatedVote> attached = new ArrayList<>();
        for (String id : ids(call.request.optString("votes"))) {
            CreatedVote vote = votes.get(Long.parseLong(id));
            if (vote == null || !vote.playerId.equals(player) || vote.tid != 0) {
                return rtn(RTN_BAD_PARAM);
            }
            attached.add(vote);
        }
        // The plate shows the body without its image tags; the images go with the topic.
        String text = content.replaceAll("\\[img][^\\[]*\\[/img]", "");
        long tid = call.request.optLong("updateTid");
        Post post = posts.get(tid);
        ForumApi.Topic topic = ForumApi.get().findTopic(tid);
        if (tid != 0 && (post == null || topic == null || !post.playerId.equals(player))) {
            return rtn(RTN_NOT_FOUND);
        }
        if (tid != 0) {
            ForumApi.get().editTopic(topic, title, text, imageUrls);
        } else {
            String name = AuthApi.get().nicknameOf(player);
            tid = ForumApi.get().addTopic(appId, title, name == null || name.isEmpty() ? player : name, text,
                imageUrls, 0, 0).getTid();
            post = new Post(player);
            posts.put(tid, post);
        }
        post.content = content;
        post.mediaType = call.request.optInt("mediaType");
        for (CreatedVote vote : attached) {
            vote.tid = tid;
            TopicApi.get().addVote(tid, vote.title, vote.selectType, vote.maxSelect, vote.options);
        }
        return LocalForumServer.ok(new JSONObject().put("rtnCode", "0").put("tid", tid));
    }

    /** A vote for a post to come: a title, two options at least, and an end in the future. */
    private Reply createVote(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        if (player == null) {
            return rtn(RTN_NOT_SIGNED_IN);
        }
        JSONObject info = new JSONObject(text(call, "voteInfo"));
        List<String> options = new ArrayList<>();
        JSONArray given = info.optJSONArray("options");
        for (int i = 0; given != null && i < given.length(); i++) {
            String option = given.getJSONObject(i).optString("content").trim();
            if (!option.isEmpty()) {
                options.add(option);
            }
        }
        if (info.optString("title").trim().isEmpty() || options.size() < 2
            || info.optLong("validity") <= System.currentTimeMillis()) {
            return LocalForumServer.ok(new JSONObject().put("rtnCode", String.valueOf(RTN_BAD_PARAM))
                .put("errMsg", "a vote needs a title, two options and an end in the future"));
        }
        long voteId = nextVoteId.getAndIncrement();
        votes.put(voteId, new CreatedVote(player, info, options));
        return LocalForumServer.ok(new JSONObject().put("rtnCode", "0").put("errMsg", "").put("voteId", voteId));
    }

    /** The player's own vote, while it is not published (tid 0). */
    private Reply deleteVote(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        if (player == null) {
            return rtn(RTN_NOT_SIGNED_IN);
        }
        long voteId = Long.parseLong(text(call, "voteId"));
        CreatedVote vote = votes.get(voteId);
        if (vote == null || !vote.playerId.equals(player) || vote.tid != 0 || !"0".equals(text(call, "tid"))) {
            return rtn(RTN_NOT_FOUND);
        }
        votes.remove(voteId);
        return rtn(0);
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (id.trim().matches("\\d+")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** A form value that the client URL-encoded before the form encoded it again. */
    private static String text(Call call, String name) {
        return URLDecoder.decode(call.request.optString(name), StandardCharsets.UTF_8);
    }

    private static Reply rtn(int rtnCode) throws JSONException {
        return LocalForumServer.ok(new JSONObject().put("rtnCode", String.valueOf(rtnCode)));
    }
}
