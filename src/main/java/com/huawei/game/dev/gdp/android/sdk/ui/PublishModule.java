package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * An entry of the publish page's tool bar (such as the vote): its type, its place, its label and
 * its icon.
 */
public interface PublishModule {
    /**
     * getType
     *
     * @return module type
     */
    int getType();

    /**
     * getSortOrder
     *
     * @return place in the tool bar, lowest first
     */
    int getSortOrder();

    /**
     * getTitleRes
     *
     * @return string resource of the label
     */
    int getTitleRes();

    /**
     * getIconRes
     *
     * @return drawable resource of the icon
     */
    int getIconRes();
}
