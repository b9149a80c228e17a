package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Events of the publish page's editor that change its tool bar.
 */
public interface PublishPageListener {
    /**
     * The title reached its word limit.
     */
    void onWordLimitWarning();

    /**
     * A vote may be added.
     */
    void onVoteEnabled();

    /**
     * No vote may be added (one is already there).
     */
    void onVoteDisabled();
}
