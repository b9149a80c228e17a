package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Result of ImageLoader2.load.
 */
public interface ImageLoadListener {
    /**
     * Neither the image nor its thumbnail could be loaded.
     */
    void onLoadFailed();

    /**
     * The image is shown.
     *
     * @param resource the loaded drawable
     */
    void onLoadSuccess(Object resource);
}
