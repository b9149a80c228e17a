package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * Payload of CUSTOM_DELETE_COMMENT_ON_REPLY_PAGE: the post the comment belonged to, the deleted
 * comment, and the comment that followed it (0 when it was the last one).
 */
public class CommentDeleteRequest {
    private long postId;

    private long commentId;

    private long nextCommentId;

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setNextCommentId(long nextCommentId) {
        this.nextCommentId = nextCommentId;
    }

    public long getDeletedCommentId() {
        return commentId;
    }

    public long getNextCommentId() {
        return nextCommentId;
    }
}
