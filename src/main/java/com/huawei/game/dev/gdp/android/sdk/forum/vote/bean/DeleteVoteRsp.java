package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumCommonRsp;

/**
 * 删除投票响应 of client.jfas.forum.vote.delete: {"rtnCode":"0"}.
 */
public class DeleteVoteRsp extends ForumCommonRsp {
}
