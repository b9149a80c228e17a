package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * The group a task runs in.
 */
public enum ThreadMode {
    /**
     * run on the shared worker pool, beside other tasks
     */
    CONCURRENT
}
