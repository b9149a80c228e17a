// Stand-in for the card engine's ImageOptions (outside library, not served).
package com.huawei.flexiblelayout.services.imageloader;

import android.graphics.drawable.Drawable;

/** What to load: the URL, cache use, placeholder, target size and clip rect (left, top, right, bottom). */
public class ImageOptions {
    private String url;

    private boolean skipCache;

    private Drawable placeholder;

    private int[] size;

    private Length[] clipRect;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    /** {width, height}, or null when not set. */
    public int[] getSize() {
        return size;
    }

    public void setSize(int width, int height) {
        this.size = new int[] {width, height};
    }

    /** {left, top, right, bottom}, or null when not set. */
    public Length[] getClipRect() {
        return clipRect;
    }

    public void setClipRect(Length left, Length top, Length right, Length bottom) {
        this.clipRect = new Length[] {left, top, right, bottom};
    }
}
