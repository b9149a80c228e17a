/*
 * An eagerly created singleton holding one shared context, volatile so a context set on one thread
 * is seen on others; getContext returns null until setContext runs.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

/**
 * Keeps the application context that the SDK was initialised with.
 */
public final class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();

    private volatile Context context;

    private ContextProvider() {
    }

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
