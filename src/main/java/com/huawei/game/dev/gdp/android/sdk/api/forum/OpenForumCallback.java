package com.huawei.game.dev.gdp.android.sdk.api.forum;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

/**
 * open forum page callback
 */
public interface OpenForumCallback {
    /**
     * @param response
     */
    void onSuccess(Response response);

    /**
     * error
     *
     * @param response
     */
    void onFailure(Response response);
}
