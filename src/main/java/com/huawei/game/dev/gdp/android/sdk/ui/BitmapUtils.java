/*
 * Center-crops a bitmap to the screen's aspect ratio and keeps the result in a single static slot,
 * which getCachedBitmap reads and recycleCachedBitmap recycles and clears. Each cropToScreen call
 * replaces that slot, and the bitmap it held before is not recycled here.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * bitmap util
 */

public class BitmapUtils {
    private static Bitmap cachedBitmap;

    /**
     * crop to screen
     *
     * @param source source bitmap
     * @return result bitmap
     */
    public static Bitmap cropToScreen(Bitmap source) {
        Context context = AppContextHolder.getInstance().getContext();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int sWidth = source.getWidth();
        int sHeight = source.getHeight();
        int targetWidth = sWidth;
        int targetHeight = sHeight;
        // A source wider than the screen keeps its full height and loses width; otherwise it keeps
        // its width and loses height. Example: a 2000x1000 source on a 1080x2340 screen gives 2.0
        // > 0.46, so targetWidth = 1080*1000/2340 = 461 with integer division.
        if ((double) sWidth / sHeight > (double) screenWidth / screenHeight) {
            targetWidth = screenWidth * sHeight / screenHeight;
        } else {
            targetHeight = screenHeight * sWidth / screenWidth;
        }
        int startX = 0;
        if (sWidth > targetWidth) {
            // Centers the crop window, e.g. (2000 - 461) / 2 = 769 pixels from the left.
            startX = (sWidth - targetWidth) / 2;
        }
        int startY = 0;
        if (sHeight > targetHeight) {
            startY = (sHeight - targetHeight) / 2;
        }
        try {
            cachedBitmap = Bitmap.createBitmap(source, startX, startY, targetWidth, targetHeight, null, false);
        } catch (Exception e) {
            Logger.w("BitmapUtils", "exception: " + e.toString());
            // On failure the source itself is cached, so a later recycleCachedBitmap recycles the
            // caller's source bitmap.
            cachedBitmap = source;
        }
        return cachedBitmap;
    }

    /**
     * recycle cache bitmap
     */
    public static void recycleCachedBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * get cache bitmap
     *
     * @return cache bitmap
     */
    public static Bitmap getCachedBitmap() {
        return cachedBitmap;
    }
}
