package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Callback receiving a result
 */
public interface ResultCallback3 {
    /**
     * onResult
     *
     * @param result the result
     */
    void onResult(Object result);
}
