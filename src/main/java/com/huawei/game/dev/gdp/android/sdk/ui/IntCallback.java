package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * A callback which acts as a handle for int type data.
 */
public interface IntCallback {
    /**
     * Operation to be performed on a data with int type.
     *
     * @param param Data to be operated.
     */
    void accept(int param);
}
