/*
 * Glide request listener that only logs load failures together with the requested URL. Both
 * callbacks return false, so Glide continues its normal handling of the target.
 */
package com.huawei.qcardsupport;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.flexiblelayout.log.Log;

public class GlideLoadListener implements RequestListener<Drawable> {
    private static final String TAG = "GlideLoadListener";
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A model that is not a String is logged as an empty URL.
        String url = model instanceof String ? (String) model : "";
        Log.w(TAG, "Failed to load image, url: " + url + ".", e);
        // Returning false lets Glide go on to update the target itself, for example with an error
        // drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
