package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Told when the number of images in the editor reaches the limit or drops below it again.
 */
public interface ImageNumberListener {
    /**
     * onImageToolEnabledChanged
     *
     * @param enable whether more images may be added
     */
    void onImageToolEnabledChanged(boolean enable);
}
