/*
 * Holds the settings of one image view: its source, border, fit mode, stroke and corner sizes,
 * picture type, description, clip offsets, cache and network flags, and a set of placeholder
 * drawables. Placeholders live in a map keyed by the placeholder string, and placeHolderKey
 * records the one set most recently, so getCurrentPlaceHolder looks up that key in the map.
 */
package com.huawei.quickcard.views.image.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.quickcard.framework.border.Border;
import com.huawei.quickcard.framework.unit.LengthValue;
import com.huawei.quickcard.views.image.extension.FitMode;
import com.huawei.quickcard.views.image.extension.PicType;
import com.huawei.quickcard.views.image.processor.AltAttribute;

import java.util.HashMap;
import java.util.Map;

/**
 * ImageView state
 *
 */
public class ImageState {
    private String src;
    private Border border;
    private FitMode fitMode;
    /**
     * strokeWidth and cornerRadius start at -1 until a setter assigns them.
     */
    private int strokeWidth = -1;
    private int cornerRadius = -1;
    private PicType picType;
    private String description;
    private String placeHolderKey;

    /**
     * Keeps every placeholder ever set, one entry per key; setting the same key again replaces its
     * drawable.
     */
    private final Map<String, Drawable> placeHolders = new HashMap<>();
    private boolean placeHolderShown;
    private boolean cacheEnabled;
    private boolean networkEnhance;

    private LengthValue clipX;
    private LengthValue clipY;

    /**
     * Because placeHolderKey starts null and HashMap accepts a null key, getCurrentPlaceHolder
     * returns this grey default until another placeholder is set.
     */
    public ImageState() {
        // Add a default placeholder
        placeHolders.put(null, new ColorDrawable(AltAttribute.DEFAULT_ALT));
        placeHolderShown = true;
        cacheEnabled = true;
    }

    public Drawable getPlaceHolder(String key) {
        return placeHolders.get(key);
    }

    public Border getBorder() {
        return border;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public void setClipX(LengthValue clipX) {
        this.clipX = clipX;
    }

    public void setFitMode(FitMode fitMode) {
        this.fitMode = fitMode;
    }

    public void setPicType(PicType picType) {
        this.picType = picType;
    }

    /**
     * Updates the current key and the map together; passing a null key replaces the default
     * drawable stored under null.
     */
    public void setPlaceHolder(String key, Drawable placeHolder) {
        this.placeHolderKey = key;
        placeHolders.put(key, placeHolder);
    }

    public void setNetworkEnhance(boolean networkEnhance) {
        this.networkEnhance = networkEnhance;
    }

    public LengthValue getClipX() {
        return clipX;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setClipY(LengthValue clipY) {
        this.clipY = clipY;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlaceHolderShown(boolean placeHolderShown) {
        this.placeHolderShown = placeHolderShown;
    }

    public LengthValue getClipY() {
        return clipY;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String getDescription() {
        return description;
    }

    public FitMode getFitMode() {
        return fitMode;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public PicType getPicType() {
        return picType;
    }

    public Drawable getCurrentPlaceHolder() {
        return getPlaceHolder(placeHolderKey);
    }

    public String getPlaceHolderKey() {
        return placeHolderKey;
    }

    public String getSrc() {
        return src;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isNetworkEnhance() {
        return networkEnhance;
    }

    public boolean isPlaceHolderShown() {
        return placeHolderShown;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
}
