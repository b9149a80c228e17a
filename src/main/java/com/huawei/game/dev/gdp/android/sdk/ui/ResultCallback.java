package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

/**
 * Receives the result of a task that answers with a Response.
 */
public interface ResultCallback {
    void onResult(Response response);
}
