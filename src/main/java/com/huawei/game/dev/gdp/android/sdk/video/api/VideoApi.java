package com.huawei.game.dev.gdp.android.sdk.video.api;

import com.huawei.game.dev.gdp.android.sdk.video.impl.view.VideoNetChangeDialog;

/**
 * Video settings that hold for the whole app.
 */
public final class VideoApi {
    private VideoApi() {
    }

    /**
     * Whether the player chose to keep playing on mobile data; the choice holds until the app
     * ends, so the mobile data prompt is not shown again.
     *
     * @return boolean
     */
    public static boolean isPlayContinued() {
        return VideoNetChangeDialog.isPlayContinued();
    }
}
