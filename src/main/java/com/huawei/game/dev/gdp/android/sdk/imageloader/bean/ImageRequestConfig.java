/*
 * Mutable settings for one image load. A caller fills it through the setters and a loader reads it
 * back through the getters: URL, result callback, Glide options and listener, transformations,
 * target size, picture type, and flags for circular display, caching, clearing on failure and
 * hardware bitmaps. It loads nothing itself and does not check how the fields fit together.
 */
package com.huawei.game.dev.gdp.android.sdk.imageloader.bean;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageRequestListener;
import com.huawei.game.dev.gdp.android.sdk.ui.PicType2;
import com.huawei.game.dev.gdp.android.sdk.ui.ResultCallback3;

public class ImageRequestConfig {
    private String imageUrl;

    private ResultCallback3 callback;

    private boolean loaded;

    private boolean circular;

    private Transformation[] transformations;

    /**
     * Width and height start at -1 instead of Java's default 0, and keep that value until setWidth
     * or setHeight runs.
     */
    private int width = -1;

    private int height = -1;

    private PicType2 picType = PicType2.PIC_TYPE_IMG;


    /**
     * Each config gets its own ImageRequestListener, so getRequestListener returns null only if
     * null is set explicitly.
     */
    private RequestListener requestListener = new ImageRequestListener();

    private RequestOptions requestOptions;

    /**
     * Caching is on unless setCacheEnabled(false) is called. The other boolean flags start false.
     */
    private boolean cacheEnabled = true;

    private boolean clearOnFailure;

    private boolean disallowHardwareConfig;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setRequestOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    public void setPicType(PicType2 picType) {
        this.picType = picType;
    }

    public void setCallback(ResultCallback3 callback) {
        this.callback = callback;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    /**
     * Stores a copy of the varargs array, so later writes to the caller's array do not reach this
     * config. The copy is shallow and shares the Transformation objects. A null argument leaves
     * the field null.
     */
    public void setTransformations(Transformation... transformations) {
        this.transformations = transformations != null ?
                transformations.clone() :
                null;
    }

    public ResultCallback3 getCallback() {
        return callback;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public PicType2 getPicType() {
        return picType;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public RequestOptions getRequestOptions() {
        return this.requestOptions;
    }

    public RequestListener getRequestListener() {
        return this.requestListener;
    }

    /**
     * Returns a new copy on every call, and an empty array instead of null when nothing was set.
     * Callers can loop without a null check and cannot change the stored array.
     */
    public Transformation[] getTransformations() {
        return transformations == null ?
                new Transformation[0] :
                this.transformations.clone();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCircular() {
        return circular;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setClearOnFailure(boolean clearOnFailure) {
        this.clearOnFailure = clearOnFailure;
    }

    public boolean isClearOnFailure() {
        return clearOnFailure;
    }

    public void setDisallowHardwareConfig(boolean disallowHardwareConfig) {
        this.disallowHardwareConfig = disallowHardwareConfig;
    }

    public boolean isDisallowHardwareConfig() {
        return disallowHardwareConfig;
    }
}
