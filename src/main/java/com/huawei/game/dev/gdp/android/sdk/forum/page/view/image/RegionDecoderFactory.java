package com.huawei.game.dev.gdp.android.sdk.forum.page.view.image;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * Opens a region decoder on a large picture, so it can be shown in tiles.
 */
public interface RegionDecoderFactory {
    /**
     * 创建解码器
     *
     * @return a new decoder
     * @throws IOException when the picture cannot be read
     */
    BitmapRegionDecoder createDecoder() throws IOException;
}
