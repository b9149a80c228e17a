package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the topic detail page that is open, or was open last: its tid, the like and reply counts
 * shown when it loaded, and what the player changed since. The plate and search pages read the
 * change when they resume, and mark it handled through {@link #markHandled()}.
 */
public class PageModel {
    private static final String TAG = "PageModel";

    /**
     * Card type of a reply that the player just posted, inserted into the topic's flow list.
     */
    private static final String REPLY_CARD_TYPE = "replyCard";

    private String tid;

    private boolean pageLoaded;

    private boolean pageVisible;

    private boolean inputFocused;

    private boolean jumpToComment;

    private boolean topicDeleted;

    private int liked;

    private int likeCount;

    private int replyCount;

    private int commentCount;

    /**
     * The counts as the topic loaded, or as last passed on to a list; -1 before the topic loaded.
     */
    private int baseLiked = -1;

    private int baseLikeCount;

    private int baseReplyCount;

    /**
     * Forgets the topic opened before, so a new topic starts clean.
     */
    public void reset() {
        tid = null;
        pageLoaded = false;
        pageVisible = false;
        inputFocused = false;
        topicDeleted = false;
        liked = 0;
        likeCount = 0;
        replyCount = 0;
        commentCount = 0;
        baseLiked = -1;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public void setPageLoaded(boolean pageLoaded) {
        this.pageLoaded = pageLoaded;
        if (pageLoaded) {
            pageVisible = true;
        }
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    public void setInputFocused(boolean inputFocused) {
        this.inputFocused = inputFocused;
    }

    /**
     * 输入框是否展开
     *
     * @return true while the reply input of the visible topic page has the focus
     */
    public boolean isInputBoxShow() {
        return inputFocused && pageVisible;
    }

    /**
     * Asks the next topic page to open its reply input at once (the comment button of a list item).
     *
     * @param jumpToComment true to open the input
     */
    public void setJumpToComment(boolean jumpToComment) {
        this.jumpToComment = jumpToComment;
    }

    /**
     * Whether the reply input should open at once. The request is used up by this call.
     *
     * @return true once after setJumpToComment(true)
     */
    public boolean shouldShowInput() {
        boolean show = jumpToComment;
        jumpToComment = false;
        return show;
    }

    /**
     * Counts as loaded from the server. The first counts after reset() are the base that later
     * changes are measured from; the card binding again does not move the base.
     *
     * @param liked        1 liked, 0 not liked
     * @param likeCount    like count
     * @param replyCount   reply count
     * @param commentCount comment count
     */
    public void setCounts(int liked, int likeCount, int replyCount, int commentCount) {
        this.liked = liked;
        this.likeCount = likeCount;
        this.replyCount = replyCount;
        this.commentCount = commentCount;
        if (baseLiked < 0) {
            markHandled();
        }
    }

    public void setLikeState(int liked, int likeCount) {
        this.liked = liked;
        this.likeCount = likeCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setTopicDeleted(boolean topicDeleted) {
        this.topicDeleted = topicDeleted;
    }

    public boolean isTopicDeleted() {
        return topicDeleted;
    }

    /**
     * 是否有未同步到列表的变化
     *
     * @return true when the like state or reply count changed since the topic loaded
     */
    public boolean hasUpdate() {
        return tid != null && baseLiked >= 0
            && (liked != baseLiked || likeCount != baseLikeCount || replyCount != baseReplyCount);
    }

    /**
     * Whether the plate list must be brought up to date when it resumes.
     *
     * @return true after a change or a deletion
     */
    public boolean needRefresh() {
        return hasUpdate() || topicDeleted;
    }

    /**
     * Marks the change as passed on to a list.
     */
    public void markHandled() {
        baseLiked = liked;
        baseLikeCount = likeCount;
        baseReplyCount = replyCount;
    }

    public TopicDetailResult getUpdateData() {
        return getTopic();
    }

    public TopicDetailResult getTopic() {
        return new TopicDetailResult(tid, replyCount, liked);
    }

    /**
     * Takes in what the reply detail page changed. The reply page's change is marked handled, so
     * it is sent to the topic list once.
     *
     * @param replyModel the reply page's model
     */
    public void updateReply(ReplyModel replyModel) {
        Logger.info(TAG, "reply updated on topic " + tid + ": " + replyModel.getUpdateData().getPid());
        replyModel.markHandled();
    }

    /**
     * A new reply card without data; the caller adds the "data" array.
     *
     * @return {"type":"replyCard"}
     */
    public JSONObject createReplyCardJson() {
        JSONObject card = new JSONObject();
        try {
            card.put("type", REPLY_CARD_TYPE);
        } catch (JSONException e) {
            Logger.error(TAG, "createReplyCardJson failed");
        }
        return card;
    }
}
