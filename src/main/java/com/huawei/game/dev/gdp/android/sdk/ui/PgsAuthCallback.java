package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.PgsAuthResponse;

/**
 * Result of the PGS session sign-in.
 */
public interface PgsAuthCallback {
    /**
     * The server gave a session.
     *
     * @param response the session ID and player ID
     */
    void onSuccess(PgsAuthResponse response);

    /**
     * No session: network error, server error or an empty session ID.
     */
    void onFailure();
}
