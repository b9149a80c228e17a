package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.forum.response.TopicProfile;

/**
 * Result of reading a topic's profile (the topic's app).
 */
public interface TopicCallback {
    /**
     * The topic's profile.
     *
     * @param profile profile
     */
    void onSuccess(TopicProfile profile);

    /**
     * The server refused the request.
     *
     * @param rtnCode the server's return code
     */
    void onError(String rtnCode);

    /**
     * No profile came back.
     */
    void onEmpty();

    /**
     * The request failed or the answer had no profile; handled as no profile.
     */
    default void onFailure() {
        onEmpty();
    }
}
