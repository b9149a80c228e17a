package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * ROM界面适配接口
 *
 */
public interface RomAdapterSource {


    /**
     * adapt a string.
     *
     * @param origin : content to be replaced
     * @return display name
     */
    String resolve(String origin);
}
