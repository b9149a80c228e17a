package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

/**
 * Told each time the player opens a sort spinner's list.
 */
public interface ExtendClickListener {
    void onExtendClick();
}
