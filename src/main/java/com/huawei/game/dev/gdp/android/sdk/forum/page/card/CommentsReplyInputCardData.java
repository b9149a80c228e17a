package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 回复输入卡片的数据 on the reply detail page: the post commented on, how the input opens (0 closed,
 * 1 at once, 2 when the post has no comments) and the post's comment count.
 */
public class CommentsReplyInputCardData extends FLCardData {
    @JsonPacked("pid")
    String postId;

    @JsonPacked("inputMode")
    int inputMode;

    @JsonPacked("comments")
    int replyCount;

    /**
     * The post a new comment is sent to.
     */
    @JsonPacked("pid")
    String commentId;

    public CommentsReplyInputCardData(String type) {
        super(type);
    }
}
