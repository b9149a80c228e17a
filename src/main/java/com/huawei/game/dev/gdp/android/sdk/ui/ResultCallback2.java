package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * ResultCallback2
 *
 */
public interface ResultCallback2 {
    /**
     * onFailure
     */
    void onFailure();

    /**
     * onResult
     *
     * @param result result
     */
    void onResult(String result);
}
