package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;

/**
 * 回复主题响应 of client.jgw.forum.topic.post: {"rtnCode":"0","tid":12}, where tid carries the id
 * of the new reply.
 */
public class ForumReplyPostResp extends ForumCommonRsp {
    @Param
    private long tid;

    public long getTid() {
        return tid;
    }
}
