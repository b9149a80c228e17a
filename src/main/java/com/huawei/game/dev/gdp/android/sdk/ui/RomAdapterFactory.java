package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Gives the class path adapter of the device's ROM.
 */
public final class RomAdapterFactory {
    private RomAdapterFactory() {
    }

    public static RomAdapterSource getAdapter() {
        return RomAdapterImpl.getInstance();
    }
}
