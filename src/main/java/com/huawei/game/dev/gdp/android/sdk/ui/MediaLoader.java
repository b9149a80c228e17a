package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's images (or videos) for the media picker, read from the media store, newest first,
 * and their albums. "all_medias" is the album of all of them.
 */
public final class MediaLoader {
    /**
     * The album of all media.
     */
    public static final String ALL_MEDIAS = "all_medias";

    private static final String TAG = "MediaLoader";

    private static final MediaLoader INSTANCE = new MediaLoader();

    private final List<OriginalMediaBean> medias = new ArrayList<>();

    private final Map<Integer, String> albumOf = new LinkedHashMap<>();

    private String loadedType;

    private Map<String, List<OriginalMediaBean>> groupCache;

    private MediaLoader() {
    }

    public static MediaLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the media on the calling thread (not the main one), replacing what was loaded.
     *
     * @param context context
     * @param mediaType "image" or "video"
     * @param extensionNames allowed file extensions (e.g. "jpg"), or null for any
     * @param mimeTypes allowed MIME types, or null for any
     */
    public synchronized void load(Context context, String mediaType, String[] extensionNames, String[] mimeTypes) {
        medias.clear();
        albumOf.clear();
        groupCache = null;
        loadedType = mediaType;
        boolean video = "video".equals(mediaType);
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
            ? new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME}
            : new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION};
        String selection = null;
        if (mimeTypes != null && mimeTypes.length > 0) {
            String[] marks = new String[mimeTypes.length];
            Arrays.fill(marks, "?");
            selection = MediaStore.MediaColumns.MIME_TYPE + " IN (" + TextUtils.join(",", marks) + ")";
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, projection, selection, selection == null ? null : mimeTypes,
            MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                OriginalMediaBean media = new OriginalMediaBean();
                media._id_ = cursor.getInt(0);
                media._size_ = cursor.getLong(1);
                media._data_ = cursor.getString(2);
                media.mime_type_ = cursor.getString(3);
                media.width_ = cursor.getInt(4);
                media.height_ = cursor.getInt(5);
                media.orientation_ = video ? 0 : cursor.getInt(7);
                if (hasExtension(media._data_, extensionNames)) {
                    medias.add(media);
                    albumOf.put(media._id_, cursor.getString(6));
                }
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "query media failed: " + e.getMessage());
        }
        Logger.info(TAG, "loaded " + medias.size() + " " + mediaType);
    }

    /**
     * The media of an album, loading them first when nothing (or another type) is loaded.
     *
     * @param context context
     * @param groupName album name, "all_medias" or empty for all
     * @param mediaType "image" or "video"
     * @param extensionNames allowed file extensions, or null for any
     * @param mimeTypes allowed MIME types, or null for any
     * @return the album's media, newest first
     */
    public synchronized ArrayList<OriginalMediaBean> query(Context context, String groupName, String mediaType,
        String[] extensionNames, String[] mimeTypes) {
        if (medias.isEmpty() || !TextUtils.equals(mediaType, loadedType)) {
            load(context, mediaType, extensionNames, mimeTypes);
        }
        if (TextUtils.isEmpty(groupName) || ALL_MEDIAS.equals(groupName)) {
            return new ArrayList<>(medias);
        }
        List<OriginalMediaBean> group = getGroupedMedias().get(groupName);
        return group == null ? new ArrayList<>() : new ArrayList<>(group);
    }

    /**
     * The loaded media.
     *
     * @return the media, newest first
     */
    public synchronized List<OriginalMediaBean> getMedias() {
        return Collections.unmodifiableList(new ArrayList<>(medias));
    }

    /**
     * A new list of all loaded media, which the caller may change.
     *
     * @return the media, newest first
     */
    public synchronized List<OriginalMediaBean> getAllMedias() {
        return new ArrayList<>(medias);
    }

    /**
     * The media by album, albums in the order of their newest media.
     *
     * @return album name to its media
     */
    public synchronized Map<String, List<OriginalMediaBean>> getGroupedMedias() {
        if (groupCache == null) {
            groupCache = new LinkedHashMap<>();
            for (OriginalMediaBean media : medias) {
                String album = albumOf.get(media._id_);
                String key = TextUtils.isEmpty(album) ? "" : album;
                List<OriginalMediaBean> group = groupCache.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groupCache.put(key, group);
                }
                group.add(media);
            }
        }
        return groupCache;
    }

    /**
     * The albums, "all_medias" first; each album's cover is its newest media.
     *
     * @return albums
     */
    public synchronized List<MediaItem> getItems() {
        List<MediaItem> items = new ArrayList<>();
        if (medias.isEmpty()) {
            return items;
        }
        OriginalMediaBean newest = medias.get(0);
        items.add(new MediaItem(ALL_MEDIAS, medias.size(), newest._data_, newest._id_));
        for (Map.Entry<String, List<OriginalMediaBean>> entry : getGroupedMedias().entrySet()) {
            OriginalMediaBean cover = entry.getValue().get(0);
            items.add(new MediaItem(entry.getKey(), entry.getValue().size(), cover._data_, cover._id_));
        }
        return items;
    }

    /**
     * Forgets the albums, which are grouped again on the next read.
     */
    public synchronized void clearCache() {
        groupCache = null;
    }

    /**
     * Forgets everything loaded.
     */
    public synchronized void clear() {
        medias.clear();
        albumOf.clear();
        groupCache = null;
        loadedType = null;
    }

    /**
     * The picker is closed: everything loaded is dropped.
     */
    public void release() {
        clear();
    }

    private static boolean hasExtension(String path, String[] extensionNames) {
        if (extensionNames == null || extensionNames.length == 0) {
            return true;
        }
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensionNames) {
            if (extension != null && lower.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
