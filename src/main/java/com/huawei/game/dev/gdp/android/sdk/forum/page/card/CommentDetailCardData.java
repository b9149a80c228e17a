package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 评论详情卡片的数据: one comment on the reply detail page and its author; replyUserName and
 * replyUserId name the player that a comment written from this card answers (the comment's author).
 */
public class CommentDetailCardData extends FLCardData {
    @JsonPacked("content")
    String content;

    @JsonPacked("userName")
    String userName;

    @JsonPacked("moderatorFlag")
    int moderatorFlag;

    /**
     * 1 male, 2 female.
     */
    @JsonPacked("gender")
    int gender;

    @JsonPacked("hostFlag")
    int hostFlag;

    @JsonPacked("replyUserName")
    String replyUserName;

    @JsonPacked("replyUserId")
    String replyUserId;

    public CommentDetailCardData(String type) {
        super(type);
    }

    /**
     * 是否回复评论
     *
     * @return true when a comment written from this card answers a player
     */
    public boolean isReplyToComment() {
        return !TextUtils.isEmpty(replyUserId);
    }
}
