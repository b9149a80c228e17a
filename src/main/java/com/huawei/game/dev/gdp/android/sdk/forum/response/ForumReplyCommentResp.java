package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;

/**
 * 回复评论响应 of client.jgw.forum.post.comment: {"rtnCode":"0","pid":34}, the id of the new comment.
 */
public class ForumReplyCommentResp extends ForumCommonRsp {
    @Param
    private long pid;

    public long getPid() {
        return pid;
    }
}
