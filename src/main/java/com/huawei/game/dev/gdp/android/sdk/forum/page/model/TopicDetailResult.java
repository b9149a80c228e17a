package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * What a topic detail page changed, sent back to the plate list as JSON on
 * CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE: {"tid":"12","commentCount":3,"likeStatus":1}.
 */
public class TopicDetailResult {
    private String tid;

    private int commentCount;

    /**
     * 1 liked, 0 not liked.
     */
    private int likeStatus;

    public TopicDetailResult(String tid, int commentCount, int likeStatus) {
        this.tid = tid;
        this.commentCount = commentCount;
        this.likeStatus = likeStatus;
    }

    public String getTid() {
        return tid;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }
}
