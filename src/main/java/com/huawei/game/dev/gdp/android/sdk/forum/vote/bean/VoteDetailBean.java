/*
 * Holds one vote's id, its info and result beans, an owner flag and whether it came from the vote
 * editor. It is serializable so it can be passed around whole. hasVoteInfoContent counts a vote as
 * having content only when the info exists and lists at least one option.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;

import java.io.Serializable;

/**
 * 投票详情信息
 *
 */
public class VoteDetailBean extends BaseBean implements Serializable {

    /**
     * 当前用户是发帖人
     */
    public static final int OWNER_IS_MYSELF = 1;
    /**
     * Fixed serial id, so serialized instances stay compatible with this class.
     */
    private static final long serialVersionUID = -2715538959050617198L;

    private long voteId;

    private VoteInfoBean voteInfo;

    private VoteResultBean voteResult;

    /**
     * Compared with OWNER_IS_MYSELF, where 1 means the current user posted the vote.
     */
    private int isOwner;

    public int getIsOwner() {
        return isOwner;
    }

    private boolean isFromVoteEdit = false;

    public VoteDetailBean() {
        super();
    }

    /**
     * Constructor for a vote built locally; voteResult stays null until setVoteResult is called.
     */
    public VoteDetailBean(long voteId, VoteInfoBean voteInfo, boolean isFromVoteEdit) {
        this.voteId = voteId;
        this.voteInfo = voteInfo;
        this.isFromVoteEdit = isFromVoteEdit;
    }

    public void setVoteResult(VoteResultBean voteResult) {
        this.voteResult = voteResult;
    }

    public long getVoteId() {
        return voteId;
    }

    public VoteInfoBean getVoteInfo() {
        return voteInfo;
    }

    public VoteResultBean getVoteResult() {
        return voteResult;
    }

    public boolean isFromVoteEdit() {
        return isFromVoteEdit;
    }

    /**
     * 是否有投票内容
     *
     * @return 是否有投票内容
     */
    public boolean hasVoteInfoContent() {
        // False for null info or for a null or empty option list.
        return voteInfo != null && !ListUtils.isEmpty(voteInfo.getOptions());
    }
}
