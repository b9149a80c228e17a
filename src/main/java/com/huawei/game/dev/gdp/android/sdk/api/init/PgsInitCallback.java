package com.huawei.game.dev.gdp.android.sdk.api.init;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

/**
 * init callback
 *
 */
public interface PgsInitCallback {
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
