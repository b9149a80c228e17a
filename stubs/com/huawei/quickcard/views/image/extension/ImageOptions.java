// Stand-in for the quick-card renderer's ImageOptions (outside library, not served).
package com.huawei.quickcard.views.image.extension;

import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

/**
 * What an image loader is asked to load: url, cache use, placeholder (key, drawable), target size
 * in px and clip rect.
 */
public class ImageOptions {
    private String url;

    private boolean enableCache = true;

    private Pair<String, Drawable> placeHolder;

    private int width;

    private int height;

    private ClipRect clipRect;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public Pair<String, Drawable> getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Pair<String, Drawable> placeHolder) {
        this.placeHolder = placeHolder;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ClipRect getClipRect() {
        return clipRect;
    }

    public void setClipRect(ClipRect clipRect) {
        this.clipRect = clipRect;
    }
}
