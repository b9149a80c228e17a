/*
 * Callbacks for a load's url, progress, state changes, success and failure.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

public interface LoadCallback {
    void onFailure();

    void onProgress(int i);

    void onStateChanged(int i);

    void onSuccess();

    void onUrlReady(String str);
}
