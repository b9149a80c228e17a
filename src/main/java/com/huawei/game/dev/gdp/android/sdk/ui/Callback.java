package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Callback tasks.
 *
 * @param <T> Data types to be returned
 */
public interface Callback<T> {
}
