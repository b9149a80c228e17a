package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Listener that a VideoPlayer engine holds; the engines define what they tell it.
 */
public interface PlayerListener {
}
