package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * interface to interact with provider
 */
public interface LabelProvider {
    /**
     * get label
     *
     * @param index item position
     * @return label
     */
    String getLabel(int index);
}
