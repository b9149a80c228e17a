package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Marks the SDK's HTTP layer ready once its client has been built.
 */
public final class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private volatile boolean ready;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (!ready) {
            ready = true;
            Logger.info("HttpManager", "http layer ready");
        }
    }
}
