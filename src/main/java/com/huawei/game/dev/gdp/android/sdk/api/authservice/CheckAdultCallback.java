package com.huawei.game.dev.gdp.android.sdk.api.authservice;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

/**
 * check adult callback
 */
public interface CheckAdultCallback {
    /**
     * @param age
     */
    void onSuccess(int age);

    /**
     * error
     *
     * @param response
     */
    void onFailure(Response response);
}
