// Stand-in for the forum's topic, reply and upload services (outside, not available): replies, comments,
// likes, votes and uploaded files in memory.
package localforum;

import localforum.LocalForumServer.Call;
import localforum.LocalForumServer.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers the topic and reply detail pages and their lists (through ForumApi's page and list hooks), and
 * the forum gateway's methods a player uses there: reply, comment, like, delete, topic profile, upload and
 * vote. Every action needs a signed-in player, found by the account token the request carries.
 */
public final class TopicApi {
    /** Page id prefixes of the topic and reply pages (then "_horizontal" in landscape, then the app id). */
    static final String TOPIC_PAGE = "com.huawei.game.dev.gdp.sdk.moment.topic.page";

    static final String REPLY_PAGE = "com.huawei.game.dev.gdp.sdk.moment.reply.page";

    /** Path of the uploaded files: PUT stores one, GET serves it. */
    public static final String UPLOAD_PATH = "/forum/upload/";

    static final int RTN_BAD_PARAM = 1001;

    static final int RTN_NOT_SIGNED_IN = 1004;

    /** What ErrorCodeChecker takes for a deleted topic, and for one that never was. */
    static final int RTN_TOPIC_DELETED = 3002;

    static final int RTN_NOT_FOUND = 3003;

    static final int RTN_NOT_OWNER = 3006;

    /** Comments shown under a floor on the topic page. */
    static final int HOT_COMMENTS = 2;

    private static TopicApi instance;

    private final ForumApi forum;

    private final AtomicLong nextId = new AtomicLong(5001);

    /** Topic id -> its replies, oldest first. */
    private final Map<Long, List<Post>> replies = new ConcurrentHashMap<>();

    private final Map<Long, Post> posts = new ConcurrentHashMap<>();

    private final Map<Long, Comment> comments = new ConcurrentHashMap<>();

    private final Map<Long, Upload> uploads = new ConcurrentHashMap<>();

    /** Topic id -> its votes. */
    private final Map<Long, List<Vote>> votes = new ConcurrentHashMap<>();

    private final Set<Long> deletedTopics = ConcurrentHashMap.newKeySet();

    /** A reply (post) to a topic: a floor of the topic page. */
    public static final class Post {
        final long pid;
        final long tid;
        final int floor;
        final String playerId;
        final String author;
        final String content;
        final Upload image;
        final long time = System.currentTimeMillis();
        final Set<String> likers = ConcurrentHashMap.newKeySet();
        final List<Comment> comments = new CopyOnWriteArrayList<>();

        Post(long pid, long tid, int floor, String playerId, String author, String content, Upload image) {
            this.pid = pid;
            this.tid = tid;
            this.floor = floor;
            this.playerId = playerId;
            this.author = author;
            this.content = content;
            this.image = image;
        }

        public long getPid() {
            return pid;
        }

        public String getContent() {
            return content;
        }

        /** The file id of the reply's picture, 0 for none. */
        public long getImageId() {
            return image == null ? 0 : image.fileId;
        }

        public int getLikes() {
            return likers.size();
        }

        /** A guest (no player) has liked nothing. */
        boolean isLikedBy(String playerId) {
            return playerId != null && likers.contains(playerId);
        }

        public List<Comment> getComments() {
            return Collections.unmodifiableList(comments);
        }
    }

    /** A comment on a reply, which may answer another player. */
    public static final class Comment {
        final long cid;
        final Post post;
        final String playerId;
        final String author;
        final String content;
        final String toUid;
        final String toName;
        final long time = System.currentTimeMillis();

        Comment(long cid, Post post, String playerId, String author, String content, String toUid, String toName) {
            this.cid = cid;
            this.post = post;
            this.playerId = playerId;
            this.author = author;
            this.content = content;
            this.toUid = toUid;
            this.toName = toName;
        }

        public String getContent() {
            return content;
        }

        public String getToUid() {
            return toUid;
        }
    }

    /** A file a player asked to upload; its bytes arrive by PUT. */
    static final class Upload {
        final long fileId;
        final String extension;
        final String widthHeight;
        byte[] bytes;

        Upload(long fileId, String extension, String widthHeight) {
            this.fileId = fileId;
            this.extension = extension;
            this.widthHeight = widthHeight;
        }

        String url() {
            return "http://localhost:" + LocalForumServer.PORT + UPLOAD_PATH + fileId;
        }
    }

    /** A vote of a topic: single choice (0), or up to maxSelect options (1, 2). */
    public static final class Vote {
        final long voteId;
        final String title;
        final int selectType;
        final int maxSelect;
        final List<String> options;
        final Map<String, List<Integer>> ballots = new ConcurrentHashMap<>();

        Vote(long voteId, String title, int selectType, int maxSelect, List<String> options) {
            this.voteId = voteId;
            this.title = title;
            this.selectType = selectType;
            this.maxSelect = selectType == 0 ? 1 : maxSelect > 0 ? maxSelect : options.size();
            this.options = options;
        }

        /** Votes per option, in option order. */
        public int[] getCounts() {
            int[] counts = new int[options.size()];
            for (List<Integer> ballot : ballots.values()) {
                for (int order : ballot) {
                    counts[order - 1]++;
                }
            }
            return counts;
        }
    }

    private TopicApi(LocalForumServer server) {
        forum = ForumApi.get();
        forum.addPage(TOPIC_PAGE, this::topicPage);
        forum.addPage(REPLY_PAGE, this::replyPage);
        forum.addList("topic.", this::topicList);
        forum.addList("reply.", this::replyList);
        server.addMethod("client.jgw.forum.topic.post", this::reply);
        server.addMethod("client.jgw.forum.post.comment", this::comment);
        server.addMethod("client.jgw.forum.post.like", this::like);
        server.addMethod("client.jgw.forum.topic.delete", this::deleteTopic);
        server.addMethod("client.jgw.forum.post.delete", this::deletePost);
        server.addMethod("client.jgw.forum.comment.delete", this::deleteComment);
        server.addMethod("client.jgw.forum.topic.profile.get", this::profile);
        server.addMethod("client.jgw.forum.upload.apply", this::applyUpload);
        server.addMethod("client.jfas.forum.vote.join", this::joinVote);
        server.addPath(UPLOAD_PATH, this::file);
    }

    /** Adds the topic and reply services to the server; ForumApi must be there first. */
    static void install(LocalForumServer server) {
        instance = new TopicApi(server);
    }

    /** The store of the running server (start it first). */
    public static TopicApi get() {
        return instance;
    }

    /** The topic's replies, oldest first. */
    public List<Post> getReplies(long tid) {
        return Collections.unmodifiableList(replies.getOrDefault(tid, Collections.emptyList()));
    }

    /** For tests and the example: a reply written by a player, as if posted. */
    public Post addReply(long tid, String playerId, String author, String content) {
        return addPost(tid, playerId, author, content, null);
    }

    /** For tests and the example: a comment on a reply. */
    public Comment addComment(long pid, String playerId, String author, String content) {
        Post post = posts.get(pid);
        Comment comment = new Comment(nextId.getAndIncrement(), post, playerId, author, content, "", "");
        post.comments.add(comment);
        comments.put(comment.cid, comment);
        return comment;
    }

    /** For tests and the example: a vote on a topic, with its options in order. */
    public Vote addVote(long tid, String title, int selectType, int maxSelect, List<String> options) {
        Vote vote = new Vote(nextId.getAndIncrement(), title, selectType, maxSelect, new ArrayList<>(options));
        votes.computeIfAbsent(tid, id -> new CopyOnWriteArrayList<>()).add(vote);
        return vote;
    }

    /** The uploaded bytes of the file, or null before its PUT. */
    public byte[] getUpload(long fileId) {
        Upload upload = uploads.get(fileId);
        return upload == null ? null : upload.bytes;
    }

    private Post addPost(long tid, String playerId, String author, String content, Upload image) {
        List<Post> list = replies.computeIfAbsent(tid, id -> new CopyOnWriteArrayList<>());
        int floor = list.isEmpty() ? 1 : list.get(list.size() - 1).floor + 1;
        Post post = new Post(nextId.getAndIncrement(), tid, floor, playerId, author, content, image);
        list.add(post);
        posts.put(post.pid, post);
        return post;
    }

    // ---- pages and lists ----

    private Reply topicPage(Call call) throws JSONException {
        long tid = call.request.optLong("tid");
        ForumApi.Topic topic = forum.findTopic(tid);
        if (topic == null) {
            return ForumApi.failed(deletedTopics.contains(tid) ? RTN_TOPIC_DELETED : RTN_NOT_FOUND, "no topic " + tid);
        }
        String player = AuthApi.get().playerOf(call);
        PublishApi.Post published = PublishApi.get().getPost(tid);
        JSONObject title = new JSONObject().put("pageType", "topicPage").put("tid", tid).put("title", topic.title)
            .put("content", topic.text).put("mediaType", published != null ? String.valueOf(published.mediaType)
                : topic.imageUrls.isEmpty() ? "0" : "2")
            .put("profileImages", images(topic).toString()).put("comments", getReplies(tid).size());
        JSONObject input = new JSONObject().put("tid", String.valueOf(tid)).put("likes", topic.getLikes())
            .put("isLiked", topic.isLikedBy(player) ? 1 : 0).put("replies", getReplies(tid).size())
            .put("comments", getReplies(tid).size());
        return page(call, title, "topic." + tid, ForumApi.item("topicReplyInputCard", input));
    }

    private Reply replyPage(Call call) throws JSONException {
        Post post = posts.get(call.request.optLong("pid"));
        if (post == null) {
            return ForumApi.failed(RTN_NOT_FOUND, "no reply " + call.request.optString("pid"));
        }
        JSONObject title = new JSONObject().put("pageType", "replyPage").put("pid", post.pid)
            .put("tid", post.tid).put("comments", post.comments.size());
        JSONObject input = new JSONObject().put("pid", String.valueOf(post.pid)).put("inputMode", 0)
            .put("comments", post.comments.size());
        return page(call, title, "reply." + post.pid, ForumApi.item("commentsReplyInputCard", input));
    }

    /** A detail page: its title card, the flow list with its load-more and state cards, the input bar. */
    private static Reply page(Call call, JSONObject title, String dataId, JSONObject input) throws JSONException {
        String pageId = call.request.optString("pageId");
        JSONArray children = new JSONArray()
            .put(ForumApi.item("titlecard", title))
            .put(ForumApi.item("flowlist", new JSONObject().put("dataId", dataId).put("loadmoreAdvance", 3)))
            .put(ForumApi.item("loadmorecard", null).put("id", "loadmore"))
            .put(ForumApi.item("statefulcard", null).put("id", "stateful"))
            .put(input);
        JSONObject page = new JSONObject().put("id", pageId).put("layoutData", new JSONArray()
            .put(ForumApi.group(new JSONArray().put(ForumApi.item("page", null).put("children", children)))));
        return LocalForumServer.ok(new JSONObject().put("ret", ForumApi.ret(0, ""))
            .put("router", new JSONObject().put("entry", pageId)).put("pages", new JSONArray().put(page)));
    }

    private Reply topicList(Call call) throws JSONException {
        String dataId = call.request.optString("dataId");
        long tid = Long.parseLong(dataId.substring("topic.".length()));
        ForumApi.Topic topic = forum.findTopic(tid);
        if (topic == null) {
            return ForumApi.failed(deletedTopics.contains(tid) ? RTN_TOPIC_DELETED : RTN_NOT_FOUND, "no topic " + tid);
        }
        String player = AuthApi.get().playerOf(call);
        List<Post> all = sorted(getReplies(tid), call);
        int pageNum = Math.max(1, call.request.optInt("pageNum", 1));
        int from = Math.min(all.size(), (pageNum - 1) * ForumApi.PAGE_SIZE);
        int to = Math.min(all.size(), from + ForumApi.PAGE_SIZE);
        JSONArray items = new JSONArray();
        if (pageNum == 1) {
            items.put(ForumApi.item("node", null).put("children", new JSONArray()
                .put(ForumApi.item("playerCard", author(topic.author).put("operatorType", "topic").put("tid", tid)
                    .put("title", topic.title).put("timeType", 0).put("createTime", String.valueOf(topic.createTime))
                    .put("updateTime", String.valueOf(topic.createTime))
                    .put("imageCount", String.valueOf(topic.imageUrls.size()))
                    .put("voteList", votesJson(tid, player).toString())))
                .put(ForumApi.item("ubbcard", new JSONObject().put("type", "topic").put("tid", tid)
                    .put("title", topic.title).put("content", topic.text).put("profileImages", images(topic).toString())
                    .put("profileVotes", votesJson(tid, player).toString())
                    .put("mediaType", topic.imageUrls.isEmpty() ? "0" : "2")))));
            items.put(ForumApi.item("sortCard", new JSONObject().put("type", "topic").put("tid", tid)
                .put("comments", all.size())));
            JSONArray list = new JSONArray().put(new JSONObject().put("tid", tid));
            for (Post post : all) {
                list.put(new JSONObject().put("pid", post.pid));
            }
            JSONObject scope = new JSONObject().put("data",
                new JSONArray().put(new JSONObject().put("postPageInfo", new JSONObject().put("list", list))));
            items.put(ForumApi.item("noDataCard", new JSONObject().put("pageType", "topicDetailPage")
                .put("cardScope", scope)));
        }
        for (Post post : all.subList(from, to)) {
            items.put(floor(post, player));
        }
        return list(dataId, items, to < all.size());
    }

    /** One floor of the topic page: its author, its body and its like, comment count and newest comments. */
    private static JSONObject floor(Post post, String player) throws JSONException {
        JSONArray hot = new JSONArray();
        List<Comment> list = post.comments;
        for (int i = Math.max(0, list.size() - HOT_COMMENTS); i < list.size(); i++) {
            Comment comment = list.get(i);
            JSONObject item = new JSONObject().put("content", comment.content)
                .put("user", new JSONObject().put("name", comment.author));
            if (!comment.toName.isEmpty()) {
                item.put("replyUser", new JSONObject().put("name", comment.toName));
            }
            hot.put(item);
        }
        return ForumApi.item("node", null).put("children", new JSONArray()
            .put(ForumApi.item("playerWithFloorCard", postHead(post, player)))
            .put(ForumApi.item("ubbcard", postBody(post)))
            .put(ForumApi.item("commentCard", new JSONObject().put("pid", post.pid)
                .put("isLiked", post.isLikedBy(player) ? 1 : 0).put("likes", post.likers.size())
                .put("comments", list.size()).put("commentList", hot))));
    }

    private Reply replyList(Call call) throws JSONException {
        String dataId = call.request.optString("dataId");
        Post post = posts.get(Long.parseLong(dataId.substring("reply.".length())));
        if (post == null) {
            return ForumApi.failed(RTN_NOT_FOUND, "no reply " + dataId);
        }
        String player = AuthApi.get().playerOf(call);
        List<Comment> all = sorted(post.comments, call);
        int pageNum = Math.max(1, call.request.optInt("pageNum", 1));
        int from = Math.min(all.size(), (pageNum - 1) * ForumApi.PAGE_SIZE);
        int to = Math.min(all.size(), from + ForumApi.PAGE_SIZE);
        JSONArray items = new JSONArray();
        if (pageNum == 1) {
            items.put(ForumApi.item("playerWithFloorCard", postHead(post, player)))
                .put(ForumApi.item("ubbcard", postBody(post)))
                .put(ForumApi.item("postCard", new JSONObject().put("pid", String.valueOf(post.pid))
                    .put("likes", post.likers.size()).put("isLiked", post.isLikedBy(player) ? 1 : 0)))
                .put(ForumApi.item("sortCard", new JSONObject().put("type", "reply").put("tid", post.pid)
                    .put("comments", all.size()).put("cardScope", new JSONObject().put("data", new JSONArray()
                        .put(new JSONObject().put("commentPageInfo", new JSONObject().put("list", cids(all))))))));
        }
        // A comment is two items, its head and its text; each carries the comment's cid.
        for (Comment comment : all.subList(from, to)) {
            items.put(ForumApi.item("commentPlayerWithFloorCard", author(comment.author).put("cid", comment.cid)
                .put("pid", post.pid).put("userId", comment.playerId).put("dateline", String.valueOf(comment.time))
                .put("isSelf", comment.playerId.equals(player) ? 1 : 0)));
            items.put(ForumApi.item("commentDetailCard", new JSONObject().put("cid", comment.cid)
                .put("content", comment.content).put("userName", comment.author)
                .put("replyUserName", comment.author).put("replyUserId", comment.playerId)));
        }
        return list(dataId, items, to < all.size());
    }

    private static JSONArray cids(List<Comment> comments) {
        JSONArray list = new JSONArray();
        for (Comment comment : comments) {
            list.put(comment.cid);
        }
        return list;
    }

    private static Reply list(String dataId, JSONArray items, boolean hasMore) throws JSONException {
        return LocalForumServer.ok(new JSONObject().put("ret", ForumApi.ret(0, "")).put("dataId", dataId)
            .put("hasMore", hasMore ? 1 : 0).put("layoutData", new JSONArray().put(ForumApi.group(items))));
    }

    /** Oldest first for sortType 0, newest first otherwise (the sort card's default). */
    private static <T> List<T> sorted(List<T> list, Call call) {
        List<T> copy = new ArrayList<>(list);
        if (!"0".equals(call.request.optString("sortType"))) {
            Collections.reverse(copy);
        }
        return copy;
    }

    private static JSONObject author(String name) throws JSONException {
        return new JSONObject().put("nickName", name).put("userId", "user." + name)
            .put("avatar", ForumApi.imageUrl("avatar" + Math.abs(name.hashCode()))).put("userLevel", 1);
    }

    private static JSONObject postHead(Post post, String player) throws JSONException {
        return author(post.author).put("userId", post.playerId).put("floor", post.floor).put("pid", post.pid)
            .put("dateline", String.valueOf(post.time)).put("isSelf", post.playerId.equals(player) ? 1 : 0);
    }

    private static JSONObject postBody(Post post) throws JSONException {
        JSONObject body = new JSONObject().put("type", "reply").put("pid", post.pid).put("content", post.content);
        return post.image == null ? body : body.put("profileImages", new JSONArray().put(image(post.image.fileId,
            post.image.url(), post.image.widthHeight)).toString());
    }

    private static JSONArray images(ForumApi.Topic topic) throws JSONException {
        JSONArray images = new JSONArray();
        String uploaded = "http://localhost:" + LocalForumServer.PORT + UPLOAD_PATH;
        for (int i = 0; i < topic.imageUrls.size(); i++) {
            String url = topic.imageUrls.get(i);
            // An uploaded file keeps its id; an image the topic was given by address has none, so one is made.
            images.put(image(url.startsWith(uploaded) ? Long.parseLong(url.substring(uploaded.length()))
                : topic.tid * 100 + i, url, "16_16"));
        }
        return images;
    }

    private static JSONObject image(long fileId, String url, String widthHeight) throws JSONException {
        return new JSONObject().put("fileId", fileId).put("fileUrl", url).put("compressFileUrl", url)
            .put("fileWidthHeight", widthHeight);
    }

    /** The topic's votes as the cards read them, with the results and the player's own choice. */
    private JSONArray votesJson(long tid, String player) throws JSONException {
        JSONArray list = new JSONArray();
        for (Vote vote : votes.getOrDefault(tid, Collections.emptyList())) {
            JSONArray options = new JSONArray();
            for (int i = 0; i < vote.options.size(); i++) {
                options.put(new JSONObject().put("content", vote.options.get(i)).put("order", i + 1));
            }
            list.put(new JSONObject().put("voteId", vote.voteId)
                .put("voteInfo", new JSONObject().put("title", vote.title).put("options", options)
                    .put("selectType", vote.selectType).put("maxSelect", vote.maxSelect))
                .put("voteResult", result(vote, player)));
        }
        return list;
    }

    private static JSONObject result(Vote vote, String player) throws JSONException {
        return new JSONObject().put("totalCount", vote.ballots.size())
            .put("optionCounts", new JSONArray(vote.getCounts()))
            .put("selectedOrders", new JSONArray(player == null ? Collections.emptyList()
                : vote.ballots.getOrDefault(player, Collections.emptyList())));
    }

    // ---- the player's actions ----

    /** client.jgw.forum.topic.post: a reply with text and/or one uploaded image; answers its pid as "tid". */
    private Reply reply(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        if (player == null) {
            return rtn(RTN_NOT_SIGNED_IN);
        }
        long tid = call.request.optLong("tid");
        if (forum.findTopic(tid) == null) {
            return rtn(deletedTopics.contains(tid) ? RTN_TOPIC_DELETED : RTN_NOT_FOUND);
        }
        String content = text(call, "content");
        String attachment = call.request.optString("attachment");
        Upload image = attachment.isEmpty() ? null : uploads.get(Long.parseLong(attachment));
        if ((content.trim().isEmpty() && image == null) || (image != null && image.bytes == null)) {
            return rtn(RTN_BAD_PARAM);
        }
        Post post = addPost(tid, player, authorName(player), content, image);
        return LocalForumServer.ok(new JSONObject().put("rtnCode", "0").put("tid", post.pid));
    }

    /** client.jgw.forum.post.comment: a comment on a reply, answering toUid when given. */
    private Reply comment(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        if (player == null) {
            return rtn(RTN_NOT_SIGNED_IN);
        }
        Post post = posts.get(Long.parseLong(text(call, "pid")));
        String content = text(call, "content");
        if (post == null || content.trim().isEmpty()) {
            return rtn(post == null ? RTN_NOT_FOUND : RTN_BAD_PARAM);
        }
        String toUid = text(call, "toUid");
        String toName = "";
        for (Comment other : post.comments) {
            toName = other.playerId.equals(toUid) ? other.author : toName;
        }
        Comment comment = new Comment(nextId.getAndIncrement(), post, player, authorName(player), content, toUid,
            toName);
        post.comments.add(comment);
        comments.put(comment.cid, comment);
        return LocalForumServer.ok(new JSONObject().put("rtnCode", "0").put("pid", comment.cid));
    }

    /** client.jgw.forum.post.like: oper 0 likes, 1 unlikes a topic (dataType 0) or a reply (1). */
    private Reply like(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        if (player == null) {
            return rtn(RTN_NOT_SIGNED_IN);
        }
        long id = Long.parseLong(text(call, "dataId"));
        boolean like = "0".equals(text(call, "oper"));
        String dataType = text(call, "dataType");
        if ("0".equals(dataType) && forum.findTopic(id) != null) {
            forum.findTopic(id).setLiked(player, like);
        } else if ("1".equals(dataType) && posts.containsKey(id)) {
            Set<String> likers = posts.get(id).likers;
            if (like) {
                likers.add(player);
            } else {
                likers.remove(player);
            }
        } else {
            return rtn(RTN_NOT_FOUND);
        }
        return rtn(0);
    }

    private Reply deleteTopic(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        long tid = Long.parseLong(text(call, "tid"));
        ForumApi.Topic topic = forum.findTopic(tid);
        if (topic == null || player == null || !topic.author.equals(authorName(player))) {
            return rtn(player == null ? RTN_NOT_SIGNED_IN : topic == null ? RTN_NOT_FOUND : RTN_NOT_OWNER);
        }
        forum.removeTopic(tid);
        deletedTopics.add(tid);
        return rtn(0);
    }

    private Reply deletePost(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        Post post = posts.get(Long.parseLong(text(call, "pid")));
        if (post == null || !post.playerId.equals(player)) {
            return rtn(player == null ? RTN_NOT_SIGNED_IN : post == null ? RTN_NOT_FOUND : RTN_NOT_OWNER);
        }
        posts.remove(post.pid);
        replies.get(post.tid).remove(post);
        return rtn(0);
    }

    private Reply deleteComment(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        Comment comment = comments.get(Long.parseLong(text(call, "cid")));
        if (comment == null || !comment.playerId.equals(player)) {
            return rtn(player == null ? RTN_NOT_SIGNED_IN : comment == null ? RTN_NOT_FOUND : RTN_NOT_OWNER);
        }
        comments.remove(comment.cid);
        comment.post.comments.remove(comment);
        return rtn(0);
    }

    /** client.jgw.forum.topic.profile.get: the app a linked topic belongs to. */
    private Reply profile(Call call) throws JSONException {
        long tid = Long.parseLong(text(call, "tid"));
        String appId = forum.appOf(tid);
        if (appId == null) {
            return rtn(deletedTopics.contains(tid) ? RTN_TOPIC_DELETED : RTN_NOT_FOUND);
        }
        return LocalForumServer.ok(new JSONObject().put("rtnCode", "0")
            .put("profiles", new JSONObject().put("tid", String.valueOf(tid)).put("appId", appId)));
    }

    /** client.jgw.forum.upload.apply: a file id and a PUT address for each file (Base64 JSON uploadInfos). */
    private Reply applyUpload(Call call) throws JSONException {
        if (AuthApi.get().playerOf(call) == null) {
            return rtn(RTN_NOT_SIGNED_IN);
        }
        JSONArray infos = new JSONArray(new String(Base64.getDecoder().decode(call.request.optString("uploadInfos")),
            StandardCharsets.UTF_8));
        JSONArray results = new JSONArray();
        for (int i = 0; i < infos.length(); i++) {
            JSONObject info = infos.getJSONObject(i);
            Upload upload = new Upload(nextId.getAndIncrement(), info.optString("extension"),
                info.optString("fileWidthHeight"));
            uploads.put(upload.fileId, upload);
            results.put(new JSONObject().put("fileId", upload.fileId).put("uploadUrl", upload.url())
                .put("uploadHeader", new JSONArray().put(new JSONObject().put("name", "Content-Type")
                    .put("value", "application/octet-stream"))));
        }
        return LocalForumServer.ok(new JSONObject().put("rtnCode", "0").put("uploadResultList", results));
    }

    /** PUT stores an applied-for file once; GET serves a stored one. */
    private Reply file(Call call) {
        Upload upload = uploads.get(Long.parseLong(call.exchange.getRequestURI().getPath()
            .substring(UPLOAD_PATH.length())));
        String method = call.exchange.getRequestMethod();
        if (upload != null && "PUT".equals(method) && upload.bytes == null) {
            upload.bytes = (byte[]) call.exchange.getAttribute(LocalForumServer.BODY);
            return new Reply(200, "{}");
        }
        if (upload == null || upload.bytes == null || !"GET".equals(method)) {
            return new Reply(404, "{\"error\":\"no file\"}");
        }
        return new Reply(200, upload.bytes, "image/" + (upload.extension.isEmpty() ? "png" : upload.extension));
    }

    /** client.jfas.forum.vote.join: the player's choice (voIds, option orders joined by ","), once per vote. */
    private Reply joinVote(Call call) throws JSONException {
        String player = AuthApi.get().playerOf(call);
        if (player == null) {
            return rtn(RTN_NOT_SIGNED_IN);
        }
        long voteId = Long.parseLong(text(call, "voteId"));
        Vote vote = null;
        for (Vote candidate : votes.getOrDefault(Long.parseLong(text(call, "tid")), Collections.emptyList())) {
            vote = candidate.voteId == voteId ? candidate : vote;
        }
        if (vote == null) {
            return rtn(RTN_NOT_FOUND);
        }
        List<Integer> orders = new ArrayList<>();
        for (String order : text(call, "voIds").split(",")) {
            int value = order.trim().isEmpty() ? 0 : Integer.parseInt(order.trim());
            if (value < 1 || value > vote.options.size() || orders.contains(value)) {
                return rtn(RTN_BAD_PARAM);
            }
            orders.add(value);
        }
        if (orders.size() > vote.maxSelect || vote.ballots.putIfAbsent(player, orders) != null) {
            return rtn(RTN_BAD_PARAM);
        }
        return LocalForumServer.ok(new JSONObject().put("rtnCode", "0").put("voteResult", result(vote, player)));
    }

    /** The name a player writes under: the account's nickname, or the player id when there is none (as PublishApi). */
    private static String authorName(String player) {
        String name = AuthApi.get().nicknameOf(player);
        return name == null || name.isEmpty() ? player : name;
    }

    /** A form value that the client URL-encoded before the form encoded it again. */
    private static String text(Call call, String name) {
        return URLDecoder.decode(call.request.optString(name), StandardCharsets.UTF_8);
    }

    private static Reply rtn(int rtnCode) throws JSONException {
        return LocalForumServer.ok(new JSONObject().put("rtnCode", String.valueOf(rtnCode)));
    }
}
