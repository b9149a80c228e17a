package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the reply detail page (one post and its comments): the post id, how the input opens,
 * whom the player replies to, and the reply count and like state the player changed. The topic
 * page reads the change when it resumes.
 */
public class ReplyModel {
    private String pid;

    /**
     * 0 closed, 1 open the keyboard at once, 2 open it when the post has no comments yet.
     */
    private int inputMode;

    /**
     * Input mode asked for by the card that opens the page; it survives reset() and is used once.
     */
    private int jumpType;

    private boolean initialized;

    private String replyToUserId = "";

    private String replyText = "";

    private int replyCount;

    /**
     * The like state the player set on this page: 1 liked, 0 not liked, -1 not changed here.
     */
    private int likeStatus = -1;

    private boolean pageLoaded;

    private boolean changed;

    /**
     * Forgets the post opened before. A jump type set for the page being opened is kept.
     */
    public void reset() {
        pid = null;
        inputMode = 0;
        initialized = false;
        replyToUserId = "";
        replyText = "";
        replyCount = 0;
        likeStatus = -1;
        pageLoaded = false;
        changed = false;
    }

    /**
     * Takes the values of the reply input card when it binds. The input mode is taken on the first
     * bind of a post only, so a rebind after the page paused does not open the keyboard again.
     *
     * @param postId     post id
     * @param inputMode  input mode of the card data, see {@link #getInputMode()}
     * @param replyCount comment count of the post
     */
    public void init(String postId, int inputMode, int replyCount) {
        if (!initialized || !TextUtils.equals(postId, pid)) {
            this.inputMode = jumpType != 0 ? jumpType : inputMode;
            jumpType = 0;
            initialized = true;
        }
        this.pid = postId;
        this.replyCount = replyCount;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public int getInputMode() {
        return inputMode;
    }

    /**
     * How the reply page opens: 1 opens the input at once.
     *
     * @param jumpType jump type
     */
    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setReplyToUserId(String replyToUserId) {
        this.replyToUserId = replyToUserId;
    }

    public String getReplyToUserId() {
        return replyToUserId;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public void setPageLoaded(boolean pageLoaded) {
        this.pageLoaded = pageLoaded;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
        changed = true;
    }

    /**
     * 更新点赞状态
     *
     * @param likeStatus 1 liked, 0 not liked
     */
    public void updateLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
        changed = true;
    }

    /**
     * Marks the post as changed, so the topic page brings its floor up to date.
     */
    public void refresh() {
        changed = true;
    }

    public boolean hasUpdate() {
        return changed && pid != null;
    }

    public void markHandled() {
        changed = false;
    }

    public CommentLikeResult getUpdateData() {
        return new CommentLikeResult(pid, replyCount, likeStatus);
    }

    /**
     * Payload of CUSTOM_POST_REPLY_ON_REPLY_PAGE, read as ReplyStats: {"id":34,"count":2}.
     *
     * @return JSON text
     */
    public String toEventPayload() {
        Map<String, Object> payload = new HashMap<>();
        long id = 0;
        try {
            id = Long.parseLong(pid);
        } catch (NumberFormatException e) {
            id = 0;
        }
        payload.put("id", id);
        payload.put("count", replyCount);
        return JsonUtils.toJson(payload);
    }
}
