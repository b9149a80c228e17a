package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteResultBean;

/**
 * 参与投票响应 of client.jfas.forum.vote.join: {"rtnCode":"0","voteResult":{...}}, the counts after
 * the player's vote.
 */
public class JoinVoteRes extends ForumCommonRsp {
    @Param
    private VoteResultBean voteResult;

    public VoteResultBean getVoteResult() {
        return voteResult;
    }
}
