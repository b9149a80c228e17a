package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Result of a user status check: the sign-in chain (HMS account, PGS session, nickname) before an
 * action that needs a signed-in user.
 */
public interface LoginCheckCallback {
    /**
     * The user is signed in and may go on.
     */
    void onSuccess();

    /**
     * A step of the sign-in chain failed.
     */
    void onFailure();

    /**
     * The user cancelled the sign-in; unless a caller tells it apart, it is a failure.
     */
    default void onCancel() {
        onFailure();
    }

    /**
     * The account sign-in finished and the user info was refreshed, just before onSuccess.
     */
    default void onLoginReady() {
    }
}
