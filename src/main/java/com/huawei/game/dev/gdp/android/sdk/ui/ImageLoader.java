package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the media picker's thumbnails (media store items or files) into views. Loading pauses
 * while the grid flings.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private RequestManager requestManager;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the image the options name into the view.
     *
     * @param context context
     * @param view target view
     * @param options what to load and how
     */
    public synchronized void load(Context context, ImageView view, LoadOptions options) {
        if (requestManager == null) {
            requestManager = Glide.with(context.getApplicationContext());
            requestManager.resumeRequests();
        }
        Object model = options.getModel();
        if (model == null) {
            view.setImageDrawable(null);
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        if (options.width > 0 && options.height > 0) {
            requestOptions = requestOptions.override(options.width, options.height);
        }
        if (options.circleCrop) {
            requestOptions = requestOptions.circleCrop();
        } else if (options.centerCrop) {
            requestOptions = requestOptions.centerCrop();
        }
        RequestBuilder<?> request = requestManager.load(model).apply(requestOptions);
        request.into(view);
    }

    /**
     * Pauses loading while the list scrolls fast, and resumes it afterwards.
     *
     * @param scrolling whether the list is scrolling
     */
    public synchronized void setScrolling(boolean scrolling) {
        if (requestManager == null) {
            return;
        }
        if (scrolling) {
            requestManager.pauseRequests();
        } else {
            requestManager.resumeRequests();
        }
    }

    /**
     * The picker is closed: pending loads stop.
     */
    public synchronized void release() {
        if (requestManager != null) {
            requestManager.pauseAllRequests();
            requestManager = null;
        }
    }

    /**
     * What to load: a media store item (by ID) or a file path, its kind, and how to show it.
     */
    public static class LoadOptions {
        private int mediaId = -1;

        private String path;

        private String mediaType = "image";

        private int width;

        private int height;

        private boolean centerCrop;

        private boolean circleCrop;

        /**
         * The media store item to load.
         *
         * @param mediaId media ID
         */
        public void setSource(int mediaId) {
            this.mediaId = mediaId;
        }

        /**
         * The file to load.
         *
         * @param path file path
         */
        public void setSource(String path) {
            this.path = path;
        }

        public void setIndex(int mediaId) {
            setSource(mediaId);
        }

        public void setThumbnailId(int mediaId) {
            setSource(mediaId);
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
        }

        public void setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
        }

        /**
         * The media's rotation. Glide reads it from the image's EXIF data and turns the image
         * itself, so nothing is kept here.
         *
         * @param orientation rotation in degrees
         */
        public void setOrientation(int orientation) {
        }

        /**
         * The media store item when an ID is set, else the file.
         */
        private Object getModel() {
            if (mediaId >= 0) {
                return ContentUris.withAppendedId("video".equals(mediaType)
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    mediaId);
            }
            return path;
        }
    }
}
