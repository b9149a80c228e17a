package com.huawei.game.dev.gdp.android.sdk.forum.page.view.image;

/**
 * Told the size of a tiled picture once its decoder is open, or that it could not be opened.
 */
public interface ImageSizeListener {
    void onImageSizeChanged(int width, int height);

    void onLoadFailed(Exception e);
}
