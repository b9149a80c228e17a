/*
 * Builds the form body for joining a vote. The caller sets the vote id, the topic id and the voIds
 * string; toTransferFormBody then fills the shared forum fields and adds these three values,
 * URL-encoded.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * joinVote
 *
 */
public class JoinVoteReq extends ForumCommonReq {
    public static final String APIMETHOD = "client.jfas.forum.vote.join";

    /**
     * The long fields default to 0 when their setters are not called, and are then sent as "0".
     */
    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private long voteId;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private long tid;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String voIds;

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setVoIds(String voIds) {
        this.voIds = voIds;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public FormBody toTransferFormBody() {
        // Runs on every call, so each built body gets a fresh request id.
        this.buildForumCommonReq();
        return super.toTransferFormBody(APIMETHOD)
            .add("voteId", StringUtils.urlEncode(String.valueOf(this.voteId)))
            .add("voIds", StringUtils.urlEncode(this.voIds))
            .add("tid", StringUtils.urlEncode(String.valueOf(this.tid)))
            .build();
    }
}
