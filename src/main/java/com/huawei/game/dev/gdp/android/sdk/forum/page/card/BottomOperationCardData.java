package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 帖子列表底部操作栏的数据: the topic, its like state and counts, and how often it was read. The
 * card changes the counts when the player likes the topic or comes back from it.
 */
public class BottomOperationCardData extends FLCardData {
    @JsonPacked("tid")
    long tid;

    @JsonPacked("comments")
    int commentCount;

    @JsonPacked("likes")
    int likeCount;

    /**
     * 1 liked, 0 not liked.
     */
    @JsonPacked("isLiked")
    int likeStatus;

    @JsonPacked("views")
    int browseCount;

    public BottomOperationCardData(String type) {
        super(type);
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public boolean isLiked() {
        return likeStatus == 1;
    }

    public int getBrowseCount() {
        return browseCount;
    }
}
