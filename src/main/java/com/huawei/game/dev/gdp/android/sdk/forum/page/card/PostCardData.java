package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 帖子点赞卡片的数据: the post, its like count and whether the player liked it (1) or not (0).
 */
public class PostCardData extends FLCardData {
    @JsonPacked("isLiked")
    int likeState;

    @JsonPacked("likes")
    long likeCount;

    @JsonPacked("pid")
    String pid;

    public PostCardData(String type) {
        super(type);
    }
}
