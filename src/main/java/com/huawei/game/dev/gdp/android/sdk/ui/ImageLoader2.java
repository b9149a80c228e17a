package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a full image into a view, showing its thumbnail until the image is there.
 */
public final class ImageLoader2 {
    private ImageLoader2() {
    }

    /**
     * load
     *
     * @param view target view
     * @param url image url
     * @param thumbnailUrl thumbnail url, or empty for none
     * @param options request options of the full image
     * @param listener told when the full image is shown or failed
     */
    public static void load(ImageView view, String url, String thumbnailUrl, RequestOptions options,
        ImageLoadListener listener) {
        RequestBuilder<Drawable> request = Glide.with(view).load(url).apply(options);
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            request = request.thumbnail(Glide.with(view).load(thumbnailUrl));
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                boolean isFirstResource) {
                Logger.warn("ImageLoader2", "load image failed: " + (e == null ? "" : e.getMessage()));
                if (listener != null) {
                    listener.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess(resource);
                }
                return false;
            }
        }).into(view);
    }
}
