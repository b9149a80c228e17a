package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

/**
 * Result of a like or unlike request.
 */
public interface LikeCallback {
    /**
     * onResult
     *
     * @param request the request sent, so the caller can tell which like this is
     * @param isSuccess whether the server did it
     * @param rtnCode the server's return code, "unknown" when the request failed
     * @param errMsg the server's or the network error message
     */
    void onResult(LikeReq request, boolean isSuccess, String rtnCode, String errMsg);
}
