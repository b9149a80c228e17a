/*
 * Callback pair reporting integer status changes and a final completion.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

public interface StatusListener {
    void onStatusChanged(int status);

    void onFinished();
}
