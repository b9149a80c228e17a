package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Copies of the images picked for a post or a reply, kept in the app's cache until the upload is
 * done. The upload sends the copy (so the user may move the original meanwhile), described by its
 * length, hashes, extension and size. Copies are kept apart for new posts and for edits and
 * replies, and per owner.
 */
public final class PublishImageCache {
    private static final String TAG = "PublishImageCache";

    private static final String CACHE_DIR = "forum_publish_images";

    private PublishImageCache() {
    }

    /**
     * The folder of the copies.
     *
     * @param isEdit true for edits and replies, false for new posts
     * @param ownerId the owner of the copies (the user)
     * @return folder path
     */
    public static String getCachePath(boolean isEdit, String ownerId) {
        Context context = AppContextHolder.getInstance().getContext();
        File root = new File(context.getCacheDir(), CACHE_DIR);
        File dir = new File(new File(root, isEdit ? "edit" : "new"), TextUtils.isEmpty(ownerId) ? "_" : ownerId);
        return dir.getAbsolutePath();
    }

    /**
     * Copies the picked image into the current user's cache folder, named after uuid, and fills
     * in what the upload sends: the copy's path, length, MD5 and SHA-256, extension and size.
     *
     * @param data the picked image
     * @param isEdit true for edits and replies, false for new posts
     * @param uuid name of the copy
     * @return false when the image cannot be read or copied
     */
    public static boolean cacheImage(UploadImageData data, boolean isEdit, String uuid) {
        String source = data.getAbsolutePath();
        if (TextUtils.isEmpty(source) || !new File(source).isFile()) {
            Logger.warn(TAG, "no image file to cache");
            return false;
        }
        String extension = getExtension(source);
        File dir = new File(getCachePath(isEdit, AppContext.getInstance().getAccountInfo().getPlayerId()));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.error(TAG, "cannot create the cache folder");
            return false;
        }
        File copy = new File(dir, TextUtils.isEmpty(extension) ? uuid : uuid + "." + extension);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.error(TAG, "copy image failed: " + e.getMessage());
            return false;
        }
        data.setForumPath(copy.getAbsolutePath());
        data.setFileLength(copy.length());
        data.setHashMD5(FileUtils.getFileHash(copy.getAbsolutePath(), "MD5"));
        data.setHashSha256(FileUtils.getFileHash(copy.getAbsolutePath(), "SHA-256"));
        data.setExtension(extension);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy.getAbsolutePath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            data.setWidth(options.outWidth);
            data.setHeight(options.outHeight);
        }
        return true;
    }

    /**
     * The copies were published: they are deleted.
     *
     * @param isEdit true for edits and replies, false for new posts
     * @param ownerId the owner of the copies
     */
    public static void updateCache(boolean isEdit, String ownerId) {
        File dir = new File(getCachePath(isEdit, ownerId));
        if (dir.exists() && !FileUtils.deleteRecursively(dir)) {
            Logger.warn(TAG, "cannot delete the published copies");
        }
    }

    public static void markUpdated(boolean isEdit, String ownerId) {
        updateCache(isEdit, ownerId);
    }

    private static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
