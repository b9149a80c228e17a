/*
 * Builds the form body of a vote-delete request. The constructor stores the vote and topic ids and
 * then fills the common forum fields, and toTransferFormBody appends both ids to the common body
 * for this method.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumCommonReq;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 删除投票请求: removes a vote from a topic the player wrote.
 */
public class ForumDeleteVoteReq extends ForumCommonReq {
    private static final String METHOD = "client.jfas.forum.vote.delete";

    @Param
    private long voteId;

    @Param
    private long tid;

    /**
     * 构造函数
     *
     * @param voteId 投票id
     * @param tid    主题id
     */
    public ForumDeleteVoteReq(long voteId, long tid) {
        super();
        this.voteId = voteId;
        this.tid = tid;
        this.buildForumCommonReq();
    }

    /**
     * 构建请求体
     *
     * @return FormBody
     */
    public FormBody toTransferFormBody() {
        // The long ids become decimal text before encoding, so vote 5 of topic 12 is sent as
        // voteId=5 and tid=12.
        return super.toTransferFormBody(METHOD)
                .add("voteId", StringUtils.urlEncode(String.valueOf(voteId)))
                .add("tid", StringUtils.urlEncode(String.valueOf(tid)))
                .build();
    }
}
