package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Result of deleting a topic, post or comment.
 */
public interface DeleteCallback {
    /**
     * The server deleted it.
     */
    void onSuccess();

    /**
     * Not deleted: network error or server error.
     */
    void onFailure();
}
