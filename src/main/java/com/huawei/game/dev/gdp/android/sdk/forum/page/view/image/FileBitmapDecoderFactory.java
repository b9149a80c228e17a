/*
 * Resolves a file to its canonical path once, when constructed. Each createDecoder call then opens
 * a new, non-shareable BitmapRegionDecoder on that path, so callers can decode parts of an image.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.image;

import android.graphics.BitmapRegionDecoder;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap解码工厂实现类
 */
public class FileBitmapDecoderFactory implements RegionDecoderFactory {
    private String path;

    public FileBitmapDecoderFactory(File path) {
        try {
            this.path = path.getCanonicalPath();
        } catch (IOException e) {
            // If resolving the path fails, path stays null and only a warning is logged.
            Logger.warn("FileBitmapDecoderFactory", "can not getCanonicalPath");
        }
    }

    /**
     * 获取BitmapRegionDecoder
     *
     * @return BitmapRegionDecoder
     * @throws IOException IO异常
     */
    @Override
    public BitmapRegionDecoder createDecoder() throws IOException {
        return BitmapRegionDecoder.newInstance(path, false);
    }
}
