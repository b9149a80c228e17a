package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Result of signing the user agreements.
 */
public interface AgreementCallback2 {
    /**
     * The server accepted the signature (rtnCode 0).
     */
    void onSuccess();

    /**
     * Not signed: no session, network error or server error.
     */
    void onFailure();
}
