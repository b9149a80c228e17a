package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * How ImageUtils2.loadImage shows an image: the target view, the placeholder and the size. Built
 * with DisplayOptions.Builder; the options nobody sets keep Glide's plain behaviour.
 */
public final class DisplayOptions {
    private final ImageView imageView;

    private final int placeholderResId;

    private final PicType2 picType;

    private final int width;

    private final int height;

    private DisplayOptions(Builder builder) {
        imageView = builder.imageView;
        placeholderResId = builder.placeholderResId;
        picType = builder.picType;
        width = builder.width;
        height = builder.height;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    /**
     * No drawable placeholder is set; only a resource one.
     *
     * @return null
     */
    public Drawable getPlaceholderDrawable() {
        return null;
    }

    public boolean isShowPlaceholder() {
        return placeholderResId != 0;
    }

    public PicType2 getPicType() {
        return picType;
    }

    /**
     * Target width in pixels; 0 or less keeps the source size.
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * No result callback: the image goes straight into the view.
     *
     * @return null
     */
    public ResultCallback3 getResultCallback() {
        return null;
    }

    public Transformation[] getTransformations() {
        return new Transformation[0];
    }

    public boolean isClearOnFailure() {
        return false;
    }

    public boolean isDisallowHardwareConfig() {
        return false;
    }

    public RequestOptions getRequestOptions() {
        return null;
    }

    public boolean isMemoryCacheEnabled() {
        return true;
    }

    public RequestListener getRequestListener() {
        return null;
    }

    /**
     * Builder of DisplayOptions.
     */
    public static final class Builder {
        private ImageView imageView;

        private int placeholderResId;

        private PicType2 picType = PicType2.PIC_TYPE_IMG;

        private int width;

        private int height;

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setPlaceholder(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setPicType(PicType2 picType) {
            this.picType = picType;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
