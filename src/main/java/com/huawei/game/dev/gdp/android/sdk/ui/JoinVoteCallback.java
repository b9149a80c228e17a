package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.forum.response.JoinVoteRes;

/**
 * Result of voting.
 */
public interface JoinVoteCallback {
    /**
     * onResult
     *
     * @param success whether the vote was counted
     * @param response the server's answer, an empty one when the request failed
     */
    void onResult(boolean success, JoinVoteRes response);
}
