/*
 * Loads an image URL into a Drawable through Glide and hands the outcome back as a Task. load
 * checks its input, converts plain ImageOptions to QCardImageOptions and runs startLoad on the
 * main thread, posting it there when called from another thread. startLoad turns the options into
 * Glide RequestOptions (cache skip, placeholder, size override, clip) and loads into a
 * DrawableTarget that completes the same TaskCompletionSource; a RuntimeException while starting
 * the request fails that task instead. ClipTransformation crops the decoded bitmap and builds its
 * cache key from the density and the clip rect, so differently clipped results never share a cache
 * entry.
 */
package com.huawei.qcardsupport.qcard.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.imageloader.ImageLoader;
import com.huawei.flexiblelayout.services.imageloader.ImageOptions;
import com.huawei.flexiblelayout.services.imageloader.Length;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.qcardsupport.GlideLoadListener;
import com.huawei.qcardsupport.QCardImageOptions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Image loader of the card engine that hands each load on to Glide. Options are read through
 * QCardImageOptions, the form shared with quick cards: skipCache bypasses Glide's memory and disk
 * caches, the size overrides the decoded size and the clip rect (left, top, right, bottom; dp or
 * percent of the image) crops the bitmap.
 */
public class GlideImageLoader implements ImageLoader {
    private static final String TAG = "GlideImageLoader";

    @Override
    public Task<Drawable> load(Context context, ImageOptions options) {
        TaskCompletionSource<Drawable> source = new TaskCompletionSource<>();
        // Bad input fails the returned task rather than throwing; a null context, null options or
        // a null or empty URL all end here with a task that is already completed.
        if (context == null || options == null || TextUtils.isEmpty(options.getUrl())) {
            source.setException(new IllegalArgumentException("load image failed, context or url is empty"));
            return source.getTask();
        }
        // Converting once here lets startLoad read skip-cache, size and clip rect through one type
        // whatever the caller passed in.
        QCardImageOptions imageOptions = options instanceof QCardImageOptions
                ? (QCardImageOptions) options : new QCardImageOptions(options);
        // Glide starts loads into targets on the main thread only.
        Runnable start = () -> startLoad(context, imageOptions, source);
        // Comparing loopers tells whether this is the main thread; there the load starts
        // synchronously, so the task may already be complete when it is returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            // From any other thread the start is queued, and the returned task completes only
            // after the main looper runs it.
            new Handler(Looper.getMainLooper()).post(start);
        }
        return source.getTask();
    }

    private static void startLoad(Context context, QCardImageOptions options, TaskCompletionSource<Drawable> source) {
        RequestOptions requestOptions = new RequestOptions();
        // Both caches are turned off together so the URL is fetched again; turning off only one
        // would still let the other serve a cached copy.
        if (options.isSkipCache()) {
            requestOptions = requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (options.getPlaceholder() != null) {
            requestOptions = requestOptions.placeholder(options.getPlaceholder());
        }
        int[] size = options.getSize();
        // The override applies only when both sides are positive; a size of {200, 0} or a null
        // array leaves Glide's own sizing in place.
        if (size != null && size[0] > 0 && size[1] > 0) {
            requestOptions = requestOptions.override(size[0], size[1]);
        }
        Length[] clipRect = options.getClipRect();
        if (clipRect != null) {
            // The screen density converts dp lengths to pixels inside the transformation, e.g. at
            // density 2.0 a 10 dp left edge becomes 20 px.
            requestOptions = requestOptions.transform(
                    new ClipTransformation(clipRect, context.getResources().getDisplayMetrics().density));
        }
        // Any RuntimeException raised while building or starting the request is logged and fails
        // the task, so the caller's Task still completes.
        try {
            // The drawable outlives the caller's view, so the request follows the application
            // rather than an activity.
            Glide.with(context.getApplicationContext())
                    .load(options.getUrl())
                    .apply(requestOptions)
                    .listener(new GlideLoadListener())
                    .into(new DrawableTarget(options.getUrl(), source));
        } catch (RuntimeException e) {
            Log.w(TAG, "load image failed, url: " + options.getUrl(), e);
            source.setException(e);
        }
    }

    /**
     * Completes the task with the loaded drawable, or with an IOException when Glide fails.
     */
    private static class DrawableTarget extends CustomTarget<Drawable> {
        /**
         * Kept only for the failure message.
         */
        private final String url;

        /**
         * The same source whose task load returned; this target is its only completer once the
         * request has started.
         */
        private final TaskCompletionSource<Drawable> source;

        DrawableTarget(String url, TaskCompletionSource<Drawable> source) {
            this.url = url;
            this.source = source;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            source.setResult(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // Glide hands over no cause here, so the exception carries only the URL.
            source.setException(new IOException("load image failed, url: " + url));
        }

        /**
         * Nothing to release: the target holds no view, and the drawable has already gone to the
         * task.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }

    /**
     * Crops the bitmap to the clip rect. Lengths in the default unit are dp, percent lengths are
     * parts of the bitmap's width (left, right) or height (top, bottom); a right or bottom edge of 0
     * stands for the bitmap's edge.
     */
    private static class ClipTransformation extends BitmapTransformation {
        /**
         * Leads the cache key, keeping this transformation's keys apart from those of any other
         * transformation.
         */
        private static final String ID = "com.huawei.qcardsupport.qcard.image.ClipTransformation";

        private final Length[] clipRect;

        private final float density;

        ClipTransformation(Length[] clipRect, float density) {
            // A copy of the array, so later changes to the caller's array alter neither the crop
            // nor the cache key.
            this.clipRect = clipRect.clone();
            this.density = density;
        }

        /**
         * Null gives 0; a percent length is that share of whole, e.g. 25 percent of a 400 px width
         * is 100; any other unit counts as dp times density, e.g. 12 at density 3 is 36.
         */
        private int toPx(Length length, int whole) {
            if (length == null) {
                return 0;
            }
            if (length.unit == Length.Unit.PERCENT) {
                return Math.round(whole * length.value / 100f);
            }
            return Math.round(length.value * density);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Left and top are clamped to 0, so a negative length starts the crop at the bitmap's
            // edge.
            int left = Math.max(0, toPx(clipRect[0], width));
            int top = Math.max(0, toPx(clipRect[1], height));
            int right = toPx(clipRect[2], width);
            int bottom = toPx(clipRect[3], height);
            // Right or bottom of 0 or less means the full edge, and larger values are capped to
            // the bitmap; e.g. width 400 with left 10 percent and right 0 gives left 40, right
            // 400, a 360 px wide crop.
            right = right <= 0 ? width : Math.min(right, width);
            bottom = bottom <= 0 ? height : Math.min(bottom, height);
            // An empty or inverted rect returns the bitmap uncropped, e.g. left 500 on a 400 px
            // bitmap caps right to 400 and fails left < right, so createBitmap never gets a width
            // of 0 or less.
            if (left >= right || top >= bottom) {
                return toTransform;
            }
            return Bitmap.createBitmap(toTransform, left, top, right - left, bottom - top);
        }

        /**
         * The key joins ID, density and the four lengths, each as value plus unit name or "-" when
         * null, separated by ';', so a missing edge never matches a present one.
         */
        private String key() {
            StringBuilder builder = new StringBuilder(ID).append(density);
            for (Length length : clipRect) {
                builder.append(';').append(length == null ? "-" : length.value + length.unit.name());
            }
            return builder.toString();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The disk cache key uses the same string, so stored transformed images are reused
            // only for the same density and clip rect.
            messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object other) {
            // equals and hashCode both go through key(), so Glide's memory cache treats two
            // transformations with equal crops as one.
            return other instanceof ClipTransformation && key().equals(((ClipTransformation) other).key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }
}
