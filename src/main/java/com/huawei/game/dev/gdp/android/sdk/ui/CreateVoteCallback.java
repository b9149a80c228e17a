package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.forum.response.CreateVoteRsp;

/**
 * 新建投票回调
 *
 */
public interface CreateVoteCallback {
    /**
     * 回调
     *
     * @param success 是否成功
     * @param jumpResult 新建投票的响应
     */
    void onResult(boolean success, CreateVoteRsp jumpResult);
}
