/*
 * Turns a url plus DisplayOptions into a Glide load and decides how the result reaches the view.
 * loadImage copies the options into an ImageRequestConfig, and display builds the request through
 * buildRequest and applyTransforms. display then loads straight into the view, or, when a callback
 * or clear-on-failure is set, into an ImageViewTarget. The state shared by display and
 * ImageViewTarget is the url stored as a view tag under the view's own id: the target shows a
 * result only while that tag still holds its url. loadImageFile is a separate blocking download.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageRequestConfig;
import com.huawei.hmf.services.internal.ApplicationContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ImageUtils2 {
    /**
     * Adds each non-null transformation to the given options, or creates options from the first
     * one when none were passed, and turns off the memory cache when caching is disabled. It
     * returns null when there are no transformations and caching is on. getTransformations is
     * iterated directly, so it must not return null.
     */
    private static RequestOptions applyTransforms(ImageRequestConfig requestConfig, RequestOptions requestOptions) {
        for (Transformation transformation : requestConfig.getTransformations()) {
            if (transformation != null) {
                if (requestOptions != null) {
                    requestOptions.transform(transformation);
                } else {
                    requestOptions = RequestOptions.bitmapTransform(transformation);
                }
            }
        }
        if (!requestConfig.isCacheEnabled()) {
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
            }
            requestOptions.skipMemoryCache(true);
        }
        return requestOptions;
    }

    private static void display(ImageView imageView, ImageRequestConfig requestConfig) {
        RequestBuilder buildRequest = buildRequest(imageView, requestConfig);
        if (buildRequest != null) {
            // ImageViewTarget is used when there is a callback or clearOnFailure is set; otherwise
            // the request goes straight into the view, and with a null view and neither flag
            // nothing is loaded.
            if (!(requestConfig.getCallback() == null && !requestConfig.isClearOnFailure())) {
                if (imageView != null) {
                    // A later load of another url into the same view overwrites this tag, and
                    // ImageViewTarget.onResourceReady compares it with its own url.
                    imageView.setTag(imageView.getId(), requestConfig.getImageUrl());
                }
                buildRequest.into(new ImageViewTarget(imageView, requestConfig.getCallback(), requestConfig.getImageUrl(), requestConfig.isClearOnFailure()));
            } else if (imageView != null) {
                buildRequest.into(imageView);
            }
        }
    }

    public static void loadImage(String url, DisplayOptions displayOptions) {
        // A url of only whitespace, such as "  ", counts as blank here, just like null or "".
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            Logger.error("ImageUtils", "url is null");
            if (!(displayOptions == null || displayOptions.getImageView() == null)) {
                ImageView imageView = displayOptions.getImageView();
                // In the blank-url case a drawable placeholder wins over a resource id, which is
                // the reverse of the preference used further down.
                if (displayOptions.getPlaceholderDrawable() != null) {
                    imageView.setImageDrawable(displayOptions.getPlaceholderDrawable());
                } else if (displayOptions.getPlaceholderResId() != 0) {
                    imageView.setImageResource(displayOptions.getPlaceholderResId());
                }
            }
        } else if (displayOptions == null) {
            Logger.error("ImageUtils", "builder is null");
            // With no options there is no view and no callback, so ImageViewTarget has nowhere to
            // show the image and the result goes unused.
            GlideRequestFactory.create(null, url, false).listener(new RequestListenerWrapper(null, url)).into(new ImageViewTarget(null, null, url, false));
        } else {
            ImageRequestConfig requestConfig = new ImageRequestConfig();
            requestConfig.setWidth(displayOptions.getWidth());
            requestConfig.setHeight(displayOptions.getHeight());
            requestConfig.setImageUrl(url);
            requestConfig.setCallback(displayOptions.getResultCallback());
            requestConfig.setTransformations(displayOptions.getTransformations());
            requestConfig.setClearOnFailure(displayOptions.isClearOnFailure());
            requestConfig.setDisallowHardwareConfig(displayOptions.isDisallowHardwareConfig());
            requestConfig.setRequestOptions(displayOptions.getRequestOptions());
            if (isGifUrl(url)) {
                // The GIF type only changes the decode format in buildRequest.
                requestConfig.setPicType(PicType2.PIC_TYPE_GIF);
            }
            requestConfig.setCacheEnabled(displayOptions.isMemoryCacheEnabled());
            if (displayOptions.isShowPlaceholder()) {
                RequestOptions placeholder;
                // A resource id wins over a drawable here, and the built-in right-angle drawable
                // is used when neither is set.
                if (displayOptions.getPlaceholderResId() != 0) {
                    placeholder = new RequestOptions().placeholder(displayOptions.getPlaceholderResId());
                } else if (displayOptions.getPlaceholderDrawable() != null) {
                    placeholder = new RequestOptions().placeholder(displayOptions.getPlaceholderDrawable());
                } else {
                    placeholder = new RequestOptions().placeholder(R.drawable.gdp_placeholder_base_right_angle);
                }
                // This replaces the caller's request options set above, so when showPlaceholder is
                // on those options are not applied.
                requestConfig.setRequestOptions(placeholder);
            }
            // Wrapped every time, so ImageRequestListener's handling runs even when the caller
            // gave no listener.
            requestConfig.setRequestListener(new RequestListenerWrapper(displayOptions.getRequestListener(), url));
            display(displayOptions.getImageView(), requestConfig);
        }
    }

    /**
     * Checks the last four characters case-insensitively, so "a.GiF" gives true; a url with a
     * query, such as "a.gif?x=1", gives false.
     */
    public static boolean isGifUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.endsWith(".gif")) {
            return true;
        }
        if (url.length() < 4) {
            return false;
        }
        return url.substring(url.length() - 4).equalsIgnoreCase(".gif");
    }

    private static RequestBuilder buildRequest(ImageView imageView, ImageRequestConfig requestConfig) {
        if (requestConfig == null) {
            return null;
        }
        // Without a view the application context is used, so the request is not tied to any
        // screen's lifecycle.
        RequestBuilder create = GlideRequestFactory.create(imageView != null ? imageView.getContext() : ApplicationContext.getContext(), requestConfig.getImageUrl(), requestConfig.isDisallowHardwareConfig());
        if (create == null) {
            Logger.error("ImageUtils", "asynLoadImage builder is null.");
            return null;
        }
        if (requestConfig.getPicType() == PicType2.PIC_TYPE_GIF) {
            // GIF frames are decoded as ARGB_8888.
            create.set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        }
        RequestOptions requestOptions = requestConfig.getRequestOptions() != null ? requestConfig.getRequestOptions() : null;
        if (requestConfig.getWidth() > 0 && requestConfig.getHeight() > 0) {
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
            }
            requestOptions.override(requestConfig.getWidth(), requestConfig.getHeight());
        }
        requestOptions = applyTransforms(requestConfig, requestOptions);
        if (requestOptions != null) {
            create.apply(requestOptions);
        }
        // The listener is attached last, after every option has been applied.
        return requestConfig.getRequestListener() != null ? create.listener(requestConfig.getRequestListener()) : create;
    }

    /**
     * Blocks for up to 10 seconds. Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the source is
     * cached and returned unresized. On the main thread Glide's get throws
     * IllegalArgumentException, which the last catch turns into null. Interruption, a failed load
     * and a timeout also return null.
     */
    public static File loadImageFile(String url) {
        File file = null;
        try {
            return (File) Glide.with(ApplicationContext.getContext()).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.info("ImageUtils", "loadImageFile: " + e.toString());
            return file;
        } catch (ExecutionException e2) {
            Logger.info("ImageUtils", "loadImageFile: " + e2.toString());
            return file;
        } catch (TimeoutException e3) {
            Logger.info("ImageUtils", "loadImageFile: " + e3.toString());
            return file;
        } catch (IllegalArgumentException e4) {
            Logger.error("ImageUtils", "loadImageFile: " + e4.toString());
            return file;
        }
    }

    /**
     * Holds the view weakly, so a pending load does not keep a destroyed view alive. The callback
     * is told of every result, even when the view is gone or now shows another url.
     */
    private static class ImageViewTarget extends SimpleTarget<Object> {
        private final ResultCallback3 callback;
        private final boolean cancelOnFailure;
        private final String url;
        private final WeakReference<ImageView> viewRef;

        public ImageViewTarget(ImageView imageView, ResultCallback3 callback, String url, boolean cancelOnFailure) {
            this.callback = callback;
            this.viewRef = new WeakReference(imageView);
            this.url = url;
            this.cancelOnFailure = cancelOnFailure;
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
            ImageView imageView = (ImageView) this.viewRef.get();
            if (imageView != null) {
                // Only show the result if the view is still bound to this url.
                Object tag = imageView.getTag(imageView.getId());
                if (tag == null || this.url == null || !this.url.equals(tag.toString())) {
                    Logger.info("ImageUtils", "getTag == null");
                } else {
                    // Only Bitmap, BitmapDrawable and GifDrawable are shown, and any other
                    // resource type only reaches the callback.
                    if (resource instanceof Bitmap) {
                        imageView.setImageBitmap((Bitmap) resource);
                    }
                    if (resource instanceof BitmapDrawable) {
                        imageView.setImageBitmap(((BitmapDrawable) resource).getBitmap());
                    }
                    if (resource instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        // A GifDrawable given directly to setImageDrawable does not animate until
                        // started.
                        gifDrawable.start();
                        imageView.setImageDrawable(gifDrawable);
                    }
                }
            }
            if (this.callback != null) {
                this.callback.onResult(resource);
            }
        }

        @Override
        public void onLoadStarted(Drawable drawable) {
            // Glide passes the placeholder here, and a null placeholder leaves the current image
            // in place.
            if (drawable != null) {
                ImageView imageView = (ImageView) this.viewRef.get();
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }

        @Override
        public void onLoadFailed(Drawable drawable) {
            super.onLoadFailed(drawable);
            // With cancelOnFailure the request is cleared through Glide before the callback runs,
            // and the callback then receives null as the failure signal.
            if (this.cancelOnFailure) {
                Logger.error("ImageUtils", "clear current image load task.");
                ImageView imageView = (ImageView) this.viewRef.get();
                if (imageView != null) {
                    Glide.with(imageView).clear(this);
                }
            }
            if (this.callback != null) {
                this.callback.onResult(null);
            }
        }
    }

    /**
     * Calls the caller's listener first and ignores its return value; the return value Glide sees
     * always comes from ImageRequestListener.
     */
    private static class RequestListenerWrapper extends ImageRequestListener {
        private final RequestListener listener;

        RequestListenerWrapper(RequestListener requestListener, String url) {
            this.listener = requestListener;
        }

        @Override
        public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
            RequestListener requestListener = this.listener;
            if (requestListener != null) {
                requestListener.onLoadFailed(glideException, model, target, isFirstResource);
            }
            return super.onLoadFailed(glideException, model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            RequestListener requestListener = this.listener;
            if (requestListener != null) {
                requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }
    }
}
