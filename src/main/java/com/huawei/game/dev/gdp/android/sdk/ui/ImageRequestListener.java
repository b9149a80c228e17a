/*
 * Glide request listener that logs the model of each failed image load. It returns false from both
 * callbacks, so Glide still applies its normal error or success handling to the target.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * ImageRequestListener类
 *
 */
public class ImageRequestListener implements RequestListener {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        Logger.d("ImageRequest", "ImageRequest onException: , model : " + model);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
            boolean isFirstResource) {
        return false;
    }

}
