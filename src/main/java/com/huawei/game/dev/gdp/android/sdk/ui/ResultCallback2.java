package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * ResultCallback2
 *
 */
public interface ResultCallback2 {
    /**
     * onError
     *
     * @param msg msg
     */
    void onError(String msg);

    /**
     * onComplete
     */
    void onComplete();
}
