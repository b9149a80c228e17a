/*
 * Builds the form body for the vote-create call. The caller first stores a VoteInfoBean as JSON
 * through updateVoteInfo; toTransferFormBody then fills the shared forum fields and adds that
 * JSON, URL-encoded, as voteInfo.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * createVoteReq
 *
 */
public class CreateVoteReq extends ForumCommonReq {
    private static final String METHOD = "client.jfas.forum.vote.create";

    @Param
    private String voteInfo;

    /**
     * @param voteInfoBean voteInfoBean
     * @return boolean
     */
    public boolean updateVoteInfo(VoteInfoBean voteInfoBean) {
        try {
            // If toJson throws IllegalAccessException, voteInfo keeps its previous value and false
            // is returned.
            this.voteInfo = voteInfoBean.toJson();
            return true;
        } catch (IllegalAccessException ex) {
            return false;
        }
    }

    public FormBody toTransferFormBody() {
        this.buildForumCommonReq();
        return this.toTransferFormBody(METHOD)
            .add("voteInfo", StringUtils.urlEncode(this.voteInfo))
            .build();
    }
}
