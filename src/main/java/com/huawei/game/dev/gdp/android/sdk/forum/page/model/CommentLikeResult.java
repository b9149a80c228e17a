package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * What a reply detail page changed, sent back to the topic page as JSON on
 * CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE: {"pid":"34","replyCount":2,"likeStatus":0}.
 */
public class CommentLikeResult {
    private String pid;

    private int replyCount;

    /**
     * 1 liked, 0 not liked, -1 unchanged.
     */
    private int likeStatus;

    public CommentLikeResult(String pid, int replyCount, int likeStatus) {
        this.pid = pid;
        this.replyCount = replyCount;
        this.likeStatus = likeStatus;
    }

    public String getPid() {
        return pid;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }
}
