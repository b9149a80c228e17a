package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Starts Glide image requests.
 */
public final class GlideRequestFactory {
    private GlideRequestFactory() {
    }

    /**
     * A request for the url, loaded as a drawable (a bitmap or an animated GIF).
     *
     * @param context the view's context; null uses the application context
     * @param url image url or local path
     * @param disallowHardwareConfig true to decode into software bitmaps
     * @return the request, or null without any context
     */
    public static RequestBuilder create(Context context, String url, boolean disallowHardwareConfig) {
        Context ctx = context != null ? context : AppContextHolder.getInstance().getContext();
        if (ctx == null) {
            Logger.error("GlideRequestFactory", "no context for image request");
            return null;
        }
        RequestBuilder builder = Glide.with(ctx).load(url);
        if (disallowHardwareConfig) {
            builder = builder.apply(new RequestOptions().disallowHardwareConfig());
        }
        return builder;
    }
}
