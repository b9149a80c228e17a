package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Told when the post body becomes empty or gets content.
 */
public interface ContentEmptyListener {
    /**
     * onContentEmptyChanged
     *
     * @param isEmpty whether the body is empty now
     */
    void onContentEmptyChanged(boolean isEmpty);
}
