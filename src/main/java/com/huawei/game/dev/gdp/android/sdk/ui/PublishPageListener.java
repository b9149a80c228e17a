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
     * The post now has its vote, so no other may be added.
     */
    void onVoteEnabled();

    /**
     * The post's vote was removed, so one may be added.
     */
    void onVoteDisabled();
}
