/*
 * Holds the topic id, like state and counts read from the card's JSON keys tid, likes, isLiked,
 * replies and comments. TopicReplyInputCard reads and changes these package-private fields
 * directly.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;

/**
 * 快速评论区的数据。
 */
public class TopicReplyInputCardData extends FLCardData {
    /**
     * 帖子ID
     */
    @JsonPacked("tid")
    String topicId;

    /**
     * 点赞数
     */
    @JsonPacked("likes")
    int likeCount;

    /**
     * 是否被点赞
     */
    @JsonPacked("isLiked")
    int liked;

    /**
     * 回复数
     */
    @JsonPacked("replies")
    int replyCount;

    /**
     * 评论数
     */
    @JsonPacked("comments")
    int commentCount;


    public TopicReplyInputCardData(String jsonObj) {
        super(jsonObj);
    }

    /**
     * 将点赞状态、点赞数、回复数和评论数保存到缓存。
     */
    public void saveCounts() {
        // Copies four of the values, all except topicId, into the shared page model; the card
        // calls this from setData.
        AppContext.getInstance().getPageModel().setCounts(liked, likeCount, replyCount, commentCount);
    }
}
