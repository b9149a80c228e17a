package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
     * Cached result of queryMaxTextureSize. Zero or less means not yet known, so the value is
     * queried again.
     */
    private static int maxTextureSize = 0;

    static {
        new HashMap<>();
    }

    private enum PicType {
        PIC_TYPE_GIF,
        PIC_TYPE_NORMAL
    }

    /**
     * Holds the view strongly. The bitmap is set only while the view's plain tag still equals the
     * url the load was started for; loadCircleImage sets that tag before loading. A null bitmap is
     * logged and is still set when the tag matches.
     */
    private static class BitmapTarget extends SimpleTarget<Bitmap> {
        private String expectedTag;
        private ImageView imageView;

        public BitmapTarget(ImageView imageView, String str) {
            this.imageView = imageView;
            this.expectedTag = str;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            if (this.imageView != null) {
                Object tag = this.imageView.getTag();
                if (bitmap == null) {
                    Logger.debug(ForumImageUtils.TAG, "loadBitmap is null");
                }
                if ((tag instanceof String) && this.expectedTag != null && this.expectedTag.equals(tag)) {
                    this.imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    private static class ErrorLoggingListener implements RequestListener {
        public ErrorLoggingListener(ImageView imageView, String str) {
        }

        @Override
        public boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
            // Returning true marks the failure as handled, so Glide does not call the target's
            // onLoadFailed and no error drawable is shown.
            Logger.error("ImageUtil", glideException != null ? "ImageRequest onException: " + glideException.toString() + " , model : " + obj : "ImageRequest onException! model : " + obj);
            return true;
        }

        @Override
        public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
            return false;
        }
    }

    private static class ImageRequestParams {
        private RequestOptions options;
        private PicType picType;
        private RequestListener requestListener;
        private boolean skipHardwareConfig;
        private Transformation[] transformations;
        private String url;
        private int width;
        private int height;

        private ImageRequestParams() {
            // -1 means no size override, since buildRequest needs both sides to be positive.
            this.width = -1;
            this.height = -1;
            this.picType = PicType.PIC_TYPE_NORMAL;
            // The default listener logs failures; loadGif removes it and loadImage may replace it.
            this.requestListener = new LoggingRequestListener();
        }
    }

    private static class LoggingRequestListener implements RequestListener {
        private LoggingRequestListener() {
        }

        @Override
        public boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
            Logger.warn(ForumImageUtils.TAG, "ImageRequest onException: " + ForumImageUtils.describeException(glideException) + " , model : " + obj);
            // Returning false lets Glide go on to the target's failure handling.
            return false;
        }

        @Override
        public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
            return false;
        }
    }

    /**
     * The first match wins in the order jpg, png, webp, found by substring anywhere in the path,
     * so "a.png.jpg" gives JPEG. Anything else also gives JPEG. str must not be null.
     */
    private static Bitmap.CompressFormat getCompressFormat(String str) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (str.contains(".jpg")) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (str.contains(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (str.contains(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return format;
    }

    // Re-encodes the bitmap at quality 50 in the format matching the path's extension.
    public static Bitmap compressBitmap(Bitmap bitmap, String str) {
        // Returns the input bitmap when the path is null or encoding or decoding fails. The input
        // is never recycled here, so the caller still owns it. PNG ignores the quality value.
        if (str == null) {
            return bitmap;
        }
        Bitmap compressed = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = getCompressFormat(str);
        try {
            bitmap.compress(format, 50, outputStream);
            byte[] bytes = outputStream.toByteArray().clone();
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
     * Returns null when the params or url are null or no builder could be made. The caller's
     * options are applied first, then the size override, then each non-null transformation, then
     * the listener.
     */
    private static RequestBuilder buildRequest(Context context, ImageRequestParams imageRequestParams) {
        if (imageRequestParams == null || imageRequestParams.url == null) {
            return null;
        }
        RequestBuilder gifBuilder;
        if (imageRequestParams.picType == PicType.PIC_TYPE_GIF) {
            gifBuilder = getGifBuilder(context, imageRequestParams.url, imageRequestParams.skipHardwareConfig);
        } else {
            gifBuilder = getBitmapBuilder(context, imageRequestParams.url, imageRequestParams.skipHardwareConfig);
        }
        if (gifBuilder == null) {
            Logger.error(TAG, "asynLoadImage builder is null.");
            return null;
        }
        if (imageRequestParams.options != null) {
            gifBuilder.apply(imageRequestParams.options);
        }
        if (imageRequestParams.width > 0 && imageRequestParams.height > 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(imageRequestParams.width, imageRequestParams.height);
            gifBuilder.apply(requestOptions);
        }
        if (imageRequestParams.transformations != null) {
            for (Transformation transformation : imageRequestParams.transformations) {
                if (transformation != null) {
                    gifBuilder = gifBuilder.apply(RequestOptions.bitmapTransform(transformation));
                }
            }
        }
        if (imageRequestParams.requestListener != null) {
            gifBuilder = gifBuilder.listener(imageRequestParams.requestListener);
        }
        return gifBuilder;
    }

    protected static RequestBuilder<Bitmap> getBitmapBuilder(Context context, String str, boolean z) {
        RequestBuilder requestBuilder = null;
        try {
            // DATA caches the downloaded source bytes on disk, and z asks for a non-hardware
            // bitmap config. If the chain throws IllegalArgumentException before assignment, null
            // is returned; buildRequest checks for that.
            requestBuilder = Glide.with(context).asBitmap().load(str).diskCacheStrategy(DiskCacheStrategy.DATA);
            return z ? requestBuilder.apply(new RequestOptions().disallowHardwareConfig()) : requestBuilder;
        } catch (IllegalArgumentException e) {
            Logger.error("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
            return requestBuilder;
        }
    }

    private static RequestBuilder applyCircleCrop(RequestBuilder requestBuilder) {
        // Crops to a circle and uses the account-header placeholder.
        return requestBuilder.apply(RequestOptions.circleCropTransform().placeholder((int) R.drawable.gdp_placeholder_base_account_header));
    }

    private static RequestOptions placeholderOptions(Context context) {
        RequestOptions requestOptions = new RequestOptions();
        // A null context yields options without a placeholder; the context is not used otherwise.
        if (context == null) {
            return requestOptions;
        }
        return requestOptions.placeholder((int) R.drawable.gdp_placeholder_base_right_angle);
    }

    /**
     * Returns an empty string for a null exception or no root causes. Only class names are listed.
     * The count includes null causes, which are skipped: two causes with one null give "There were
     * 2 causes:" followed by a single name.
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

    public static void loadCircleImage(Context context, ImageView imageView, String str) {
        // The placeholder and tag are set before the load, so if the view is reused for another
        // url, BitmapTarget drops this result. imageView must not be null, and an empty url leaves
        // the placeholder in place.
        imageView.setImageResource(R.drawable.gdp_placeholder_base_account_header);
        imageView.setTag(str);
        if (!TextUtils.isEmpty(str)) {
            try {
                applyCircleCrop(Glide.with(context).asBitmap().load(str)).into(new BitmapTarget(imageView, str));
            } catch (IllegalArgumentException e) {
                Logger.info(TAG, "circleImage Glide IllegalArgumentException");
            }
        }
    }

    private static void loadWithParams(ImageView imageView, ImageRequestParams imageRequestParams) {
        // A null view loads nothing.
        if (imageView != null) {
            RequestBuilder buildRequest = buildRequest(imageView.getContext(), imageRequestParams);
            if (buildRequest != null) {
                buildRequest.into(imageView);
            }
        }
    }

    public static void loadGif(ImageView imageView, String str) {
        ImageRequestParams imageRequestParams = new ImageRequestParams();
        imageRequestParams.picType = PicType.PIC_TYPE_GIF;
        imageRequestParams.url = str;
        imageRequestParams.options = placeholderOptions(imageView != null ? imageView.getContext() : null);
        // With no listener, GIF failures are not logged.
        imageRequestParams.requestListener = null;
        loadWithParams(imageView, imageRequestParams);
    }

    protected static void loadImage(ImageView imageView, String str, String str2, Transformation... transformationArr) {
        ImageRequestParams imageRequestParams = new ImageRequestParams();
        imageRequestParams.url = str;
        imageRequestParams.transformations = transformationArr;
        imageRequestParams.options = placeholderOptions(imageView != null ? imageView.getContext() : null);
        // A non-empty str2 swaps the logging listener for ErrorLoggingListener, which suppresses
        // the target's failure handling.
        if (!TextUtils.isEmpty(str2)) {
            imageRequestParams.requestListener = new ErrorLoggingListener(imageView, str2);
        }
        loadWithParams(imageView, imageRequestParams);
    }

    public static int getMaxTextureSize() {
        // The size is queried lazily; a result of zero leads to a new query on the next call.
        if (maxTextureSize <= 0) {
            maxTextureSize = queryMaxTextureSize();
        }
        return maxTextureSize;
    }

    protected static RequestBuilder<GifDrawable> getGifBuilder(Context context, String str, boolean z) {
        RequestBuilder requestBuilder = null;
        try {
            requestBuilder = Glide.with(context).asGif().load(str).diskCacheStrategy(DiskCacheStrategy.DATA);
            return z ? requestBuilder.apply(new RequestOptions().disallowHardwareConfig()) : requestBuilder;
        } catch (IllegalArgumentException e) {
            Logger.error("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
            return requestBuilder;
        }
    }

    /**
     * Creates a temporary EGL display, pbuffer surface and context only so that a GL context is
     * current for glGetIntegerv, then tears all of it down.
     */
    public static int queryMaxTextureSize() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay eglGetDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl10.eglInitialize(eglGetDisplay, new int[2]);
        int[] iArr = new int[]{12351, 12430, 12329, 0, 12339, 1, 12344};
        EGLConfig[] eGLConfigArr = new EGLConfig[1];
        egl10.eglChooseConfig(eglGetDisplay, iArr, eGLConfigArr, 1, new int[1]);
        EGLConfig eGLConfig = eGLConfigArr[0];
        EGLSurface eglCreatePbufferSurface = egl10.eglCreatePbufferSurface(eglGetDisplay, eGLConfig, new int[]{12375, 64, 12374, 64, 12344});
        EGLContext eglCreateContext = egl10.eglCreateContext(eglGetDisplay, eGLConfig, EGL10.EGL_NO_CONTEXT, new int[]{12440, 1, 12344});
        egl10.eglMakeCurrent(eglGetDisplay, eglCreatePbufferSurface, eglCreatePbufferSurface, eglCreateContext);
        int[] iArr2 = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, iArr2, 0);
        // The surface and context are unbound before they are destroyed.
        egl10.eglMakeCurrent(eglGetDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl10.eglDestroySurface(eglGetDisplay, eglCreatePbufferSurface);
        egl10.eglDestroyContext(eglGetDisplay, eglCreateContext);
        egl10.eglTerminate(eglGetDisplay);
        return iArr2[0];
    }

    public static void loadImageNoTag(ImageView imageView, String str) {
        // Loads with no transformations and the default logging listener.
        loadImage(imageView, str, null, new Transformation[0]);
    }

    /**
     * Matches only exact ".gif" or ".GIF" suffixes, so "a.Gif" gives false here but true in
     * ImageUtils2.isGifUrl.
     */
    public static boolean isGifPath(String str) {
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return z;
        }
        return !str.endsWith(".gif") ? str.endsWith(".GIF") : true;
    }
}
