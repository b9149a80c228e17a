/*
 * Carries the id the server gives a newly created vote, alongside the common return code and
 * message.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;

/**
 * 创建投票响应 of client.jfas.forum.vote.create: {"rtnCode":"0","errMsg":"","voteId":5}.
 */
public class CreateVoteRsp extends ForumCommonRsp {
    @Param
    private long voteId;

    public long getVoteId() {
        return voteId;
    }
}
