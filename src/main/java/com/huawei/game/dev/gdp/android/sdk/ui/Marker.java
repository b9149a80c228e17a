package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Empty tag interface that declares no methods.
 */
public interface Marker {
}
