/*
 * Loads images into ImageViews through Glide, and also offers bitmap re-encoding and a lookup of
 * the GPU's maximum texture size. The loadGif and loadImage paths fill an ImageRequestParams,
 * loadWithParams hands it to buildRequest, which picks the GIF or bitmap builder, layers options,
 * size, transformations and a listener, and then loads into the view. loadCircleImage skips that
 * path: it tags the view with the url and delivers through BitmapTarget, which shows the bitmap
 * only while the tag still matches. The one shared state is the static maxTextureSize cache, which
 * getMaxTextureSize fills on first use by running queryMaxTextureSize.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.game.dev.gdp.android.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ForumImageUtils {
    private static final String TAG = "ForumImageUtils";
    /**
     * Cache for getMaxTextureSize, where 0 means not yet queried; a query that yields 0 or less
     * leaves it to be queried again on the next call.
     */
    private static int maxTextureSize = 0;

    static {
        new HashMap<>();
    }

    /**
     * Decides in buildRequest whether getGifBuilder or getBitmapBuilder starts the request; NORMAL
     * is the default in ImageRequestParams.
     */
    private enum PicType {
        PIC_TYPE_GIF,
        PIC_TYPE_NORMAL
    }

    /**
     * Glide target for loadCircleImage that sets the bitmap only when the view's tag is a String
     * equal to expectedTag, so a view re-tagged for another url ignores a late result for the old
     * one.
     */
    private static class BitmapTarget extends SimpleTarget<Bitmap> {
        private String expectedTag;
        private ImageView imageView;

        public BitmapTarget(ImageView imageView, String expectedTag) {
            this.imageView = imageView;
            this.expectedTag = expectedTag;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            if (this.imageView != null) {
                Object tag = this.imageView.getTag();
                // A null bitmap is only logged here; if the tag matches it is still passed to
                // setImageBitmap below.
                if (bitmap == null) {
                    Logger.debug(ForumImageUtils.TAG, "loadBitmap is null");
                }
                if ((tag instanceof String) && this.expectedTag != null && this.expectedTag.equals(tag)) {
                    this.imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Logs failures at error level and returns true from onLoadFailed, marking them as handled for
     * Glide; successes pass through with false.
     */
    private static class ErrorLoggingListener implements RequestListener {
        public ErrorLoggingListener(ImageView imageView, String tag) {
        }

        @Override
        public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
            Logger.error("ImageUtil", glideException != null ? "ImageRequest onException: " + glideException.toString() + " , model : " + model : "ImageRequest onException! model : " + model);
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // false lets Glide hand the resource on to the target as usual.
            return false;
        }
    }

    /**
     * Settings for one request, set directly by the load methods and read only by buildRequest.
     */
    private static class ImageRequestParams {
        private RequestOptions options;
        private PicType picType;
        private RequestListener requestListener;
        private boolean skipHardwareConfig;
        private Transformation[] transformations;
        private String url;
        private int width;
        private int height;

        /**
         * width and height start at -1, and buildRequest skips the size override unless both are
         * above 0; requestListener defaults to logging, and callers may replace it or set it to
         * null.
         */
        private ImageRequestParams() {
            this.width = -1;
            this.height = -1;
            this.picType = PicType.PIC_TYPE_NORMAL;
            this.requestListener = new LoggingRequestListener();
        }
    }

    /**
     * Default listener: logs a failure with the root-cause summary from describeException and
     * returns false, so Glide still runs the target's own failure handling.
     */
    private static class LoggingRequestListener implements RequestListener {
        private LoggingRequestListener() {
        }

        @Override
        public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
            Logger.warn(ForumImageUtils.TAG, "ImageRequest onException: " + ForumImageUtils.describeException(glideException) + " , model : " + model);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * The first match wins in the order jpg, png, webp, found by substring anywhere in the path,
     * so "a.png.jpg" gives JPEG. Anything else also gives JPEG. path must not be null.
     */
    private static Bitmap.CompressFormat getCompressFormat(String path) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (path.contains(".jpg")) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (path.contains(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (path.contains(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return format;
    }

    // Re-encodes the bitmap at quality 50 in the format matching the path's extension.
    public static Bitmap compressBitmap(Bitmap bitmap, String path) {
        // A null path leaves the bitmap untouched, because getCompressFormat needs a non-null
        // path.
        if (path == null) {
            return bitmap;
        }
        Bitmap compressed = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = getCompressFormat(path);
        try {
            // PNG is lossless and ignores the quality value of 50; JPEG and WEBP use it.
            bitmap.compress(format, 50, outputStream);
            byte[] bytes = outputStream.toByteArray().clone();
            // decodeByteArray gives null when the bytes can't be decoded, and the null check below
            // then falls back to the input bitmap.
            compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Logger.warn(TAG, "compress e:" + e);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger.warn(TAG, "close e:" + e);
            }
        }
        if (compressed != null) {
            return compressed;
        }
        return bitmap;
    }

    /**
     * Returns null when the params or the url are null or when no builder could be made. Otherwise
     * it applies, in order, the caller's options, a size override when both width and height are
     * above 0 (100x0 gets none), each non-null transformation, and finally the listener.
     */
    private static RequestBuilder buildRequest(Context context, ImageRequestParams imageRequestParams) {
        if (imageRequestParams == null || imageRequestParams.url == null) {
            return null;
        }
        RequestBuilder builder;
        if (imageRequestParams.picType == PicType.PIC_TYPE_GIF) {
            builder = getGifBuilder(context, imageRequestParams.url, imageRequestParams.skipHardwareConfig);
        } else {
            builder = getBitmapBuilder(context, imageRequestParams.url, imageRequestParams.skipHardwareConfig);
        }
        if (builder == null) {
            Logger.error(TAG, "asynLoadImage builder is null.");
            return null;
        }
        if (imageRequestParams.options != null) {
            builder.apply(imageRequestParams.options);
        }
        if (imageRequestParams.width > 0 && imageRequestParams.height > 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(imageRequestParams.width, imageRequestParams.height);
            builder.apply(requestOptions);
        }
        if (imageRequestParams.transformations != null) {
            for (Transformation transformation : imageRequestParams.transformations) {
                if (transformation != null) {
                    builder = builder.apply(RequestOptions.bitmapTransform(transformation));
                }
            }
        }
        if (imageRequestParams.requestListener != null) {
            builder = builder.listener(imageRequestParams.requestListener);
        }
        return builder;
    }

    /**
     * Glide.with(context) ties the request to that context's lifecycle.
     */
    protected static RequestBuilder<Bitmap> getBitmapBuilder(Context context, String url, boolean skipHardwareConfig) {
        RequestBuilder requestBuilder = null;
        try {
            // DATA caches the downloaded source bytes on disk, and skipHardwareConfig asks for a
            // non-hardware bitmap config. If the chain throws IllegalArgumentException before
            // assignment, null is returned; buildRequest checks for that.
            requestBuilder = Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.DATA);
            return skipHardwareConfig ? requestBuilder.apply(new RequestOptions().disallowHardwareConfig()) : requestBuilder;
        } catch (IllegalArgumentException e) {
            Logger.error("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
            return requestBuilder;
        }
    }

    /**
     * Adds a circular crop and shows the account-header placeholder while the image loads.
     */
    private static RequestBuilder applyCircleCrop(RequestBuilder requestBuilder) {
        return requestBuilder.apply(RequestOptions.circleCropTransform().placeholder(R.drawable.gdp_placeholder_base_account_header));
    }

    /**
     * A null context happens only when the image view is null; loadWithParams then returns early,
     * so those empty options are never used.
     */
    private static RequestOptions placeholderOptions(Context context) {
        RequestOptions requestOptions = new RequestOptions();
        if (context == null) {
            return requestOptions;
        }
        return requestOptions.placeholder(R.drawable.gdp_placeholder_base_right_angle);
    }

    /**
     * Builds a count line followed by one class name per non-null root cause. For example, causes
     * IOException and SocketTimeoutException give "There were 2 causes:" plus two lines with those
     * class names. A null exception or an empty cause list gives "". The count also includes null
     * entries that print no line.
     */
    public static String describeException(GlideException glideException) {
        if (glideException == null) {
            return "";
        }
        List rootCauses = glideException.getRootCauses();
        if (rootCauses == null || rootCauses.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("There were ").append(rootCauses.size()).append(" causes:");
        Iterator it = rootCauses.iterator();
        while (it.hasNext()) {
            Throwable th = (Throwable) it.next();
            if (th != null) {
                stringBuilder.append('\n').append(th.getClass().getName());
            }
        }
        return stringBuilder.toString();
    }

    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        // The placeholder and the tag are set before anything else, so a null or empty url leaves
        // the placeholder showing and the view tagged with that url.
        imageView.setImageResource(R.drawable.gdp_placeholder_base_account_header);
        imageView.setTag(url);
        if (!TextUtils.isEmpty(url)) {
            try {
                // BitmapTarget receives the url as its expected tag, and it is compared with the
                // tag set just above.
                applyCircleCrop(Glide.with(context).asBitmap().load(url)).into(new BitmapTarget(imageView, url));
            } catch (IllegalArgumentException e) {
                Logger.info(TAG, "circleImage Glide IllegalArgumentException");
            }
        }
    }

    private static void loadWithParams(ImageView imageView, ImageRequestParams imageRequestParams) {
        // A null view or a null request means nothing is loaded and nothing is logged here.
        if (imageView != null) {
            RequestBuilder request = buildRequest(imageView.getContext(), imageRequestParams);
            if (request != null) {
                request.into(imageView);
            }
        }
    }

    public static void loadGif(ImageView imageView, String url) {
        ImageRequestParams imageRequestParams = new ImageRequestParams();
        imageRequestParams.picType = PicType.PIC_TYPE_GIF;
        imageRequestParams.url = url;
        imageRequestParams.options = placeholderOptions(imageView != null ? imageView.getContext() : null);
        // With the listener removed, GIF failures are not logged.
        imageRequestParams.requestListener = null;
        loadWithParams(imageView, imageRequestParams);
    }

    protected static void loadImage(ImageView imageView, String url, String tag, Transformation... transformationArr) {
        ImageRequestParams imageRequestParams = new ImageRequestParams();
        imageRequestParams.url = url;
        imageRequestParams.transformations = transformationArr;
        imageRequestParams.options = placeholderOptions(imageView != null ? imageView.getContext() : null);
        // A non-empty tag swaps the logging listener for ErrorLoggingListener, which suppresses
        // the target's failure handling.
        if (!TextUtils.isEmpty(tag)) {
            // The tag only chooses the listener; it is not set on the view.
            imageRequestParams.requestListener = new ErrorLoggingListener(imageView, tag);
        }
        loadWithParams(imageView, imageRequestParams);
    }

    /**
     * The first call runs an EGL and GL query on the calling thread; after that the cached value
     * is returned.
     */
    public static int getMaxTextureSize() {
        if (maxTextureSize <= 0) {
            maxTextureSize = queryMaxTextureSize();
        }
        return maxTextureSize;
    }

    protected static RequestBuilder<GifDrawable> getGifBuilder(Context context, String url, boolean skipHardwareConfig) {
        RequestBuilder requestBuilder = null;
        try {
            // Same as getBitmapBuilder except that it decodes as an animated GifDrawable.
            requestBuilder = Glide.with(context).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.DATA);
            return skipHardwareConfig ? requestBuilder.apply(new RequestOptions().disallowHardwareConfig()) : requestBuilder;
        } catch (IllegalArgumentException e) {
            Logger.error("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
            return requestBuilder;
        }
    }

    /**
     * glGetIntegerv needs a current GL context, so this sets up a temporary one: a display, a
     * config, a 64x64 pbuffer surface and a GLES 1 context made current. After reading
     * GL_MAX_TEXTURE_SIZE it unbinds, destroys the surface and context, and terminates the
     * display.
     */
    public static int queryMaxTextureSize() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl10.eglInitialize(display, new int[2]);
        // Key-value pairs ending in EGL_NONE: an RGB color buffer, level 0 and pbuffer support;
        // only the first matching config is taken.
        int[] configAttributes = new int[]{EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        egl10.eglChooseConfig(display, configAttributes, configs, 1, new int[1]);
        EGLConfig config = configs[0];
        EGLSurface surface = egl10.eglCreatePbufferSurface(display, config, new int[]{EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE});
        // Client version 1 matches the GLES10 call used to read the limit.
        EGLContext eglContext = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE});
        egl10.eglMakeCurrent(display, surface, surface, eglContext);
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // Unbinds the context from this thread before the surface and context are destroyed.
        egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl10.eglDestroySurface(display, surface);
        egl10.eglDestroyContext(display, eglContext);
        egl10.eglTerminate(display);
        // If nothing was written, 0 is returned, and getMaxTextureSize then keeps querying on
        // later calls.
        return maxSize[0];
    }

    public static void loadImageNoTag(ImageView imageView, String url) {
        // A null tag keeps the default logging listener, and the empty array adds no
        // transformations.
        loadImage(imageView, url, null, new Transformation[0]);
    }

    public static boolean isGifPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only an all-lowercase or all-uppercase suffix matches: "a.gif" and "a.GIF" give true,
        // "a.Gif" gives false.
        return !path.endsWith(".gif") ? path.endsWith(".GIF") : true;
    }
}
