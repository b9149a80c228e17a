package com.huawei.game.dev.gdp.android.sdk.forum.page.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.huawei.game.dev.gdp.android.sdk.ui.ImageUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a large picture in tiles: it opens a region decoder on the picture and decodes, off the UI
 * thread, the 512 px squares of the picture that are visible, at the sample size the zoom needs.
 * The listener hears when new tiles are ready and, when it is also an {@link ImageSizeListener},
 * the picture's size.
 */
public class TileManager {
    private static final String TAG = "TileManager";

    /**
     * Tile side in picture pixels at sample size 1.
     */
    private static final int TILE_SIZE = 512;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Map<String, Bitmap> cache = new HashMap<>();

    private final Set<String> pending = new HashSet<>();

    private TileListener tileListener;

    private BitmapRegionDecoder decoder;

    private int imageWidth;

    private int imageHeight;

    private volatile boolean ready;

    public TileManager(Context context) {
    }

    public void setTileListener(TileListener tileListener) {
        this.tileListener = tileListener;
    }

    /**
     * Opens the picture of this factory, dropping the tiles of the picture before.
     *
     * @param factory decoder factory, or null for no picture
     */
    public void setDecoderFactory(RegionDecoderFactory factory) {
        ready = false;
        synchronized (cache) {
            cache.clear();
            pending.clear();
        }
        if (factory == null) {
            return;
        }
        executor.execute(() -> {
            try {
                BitmapRegionDecoder newDecoder = factory.createDecoder();
                synchronized (cache) {
                    if (decoder != null) {
                        decoder.recycle();
                    }
                    cache.clear();
                    decoder = newDecoder;
                    imageWidth = newDecoder.getWidth();
                    imageHeight = newDecoder.getHeight();
                    ready = true;
                }
                mainHandler.post(() -> {
                    if (tileListener instanceof ImageSizeListener) {
                        ((ImageSizeListener) tileListener).onImageSizeChanged(imageWidth, imageHeight);
                    }
                    notifyTilesChanged();
                });
            } catch (IOException | RuntimeException e) {
                Logger.error(TAG, "open picture failed: " + e.getMessage());
                mainHandler.post(() -> {
                    if (tileListener instanceof ImageSizeListener) {
                        ((ImageSizeListener) tileListener).onLoadFailed(e instanceof IOException
                            ? (IOException) e : new IOException(e));
                    }
                });
            }
        });
    }

    /**
     * Downloads the picture (or takes it from the image cache) and opens it.
     *
     * @param url picture URL
     */
    public void setImageUrl(String url) {
        executor.execute(() -> {
            File file = ImageUtils2.loadImageFile(url);
            if (file == null) {
                Logger.error(TAG, "picture not loaded: " + url);
                mainHandler.post(() -> {
                    if (tileListener instanceof ImageSizeListener) {
                        ((ImageSizeListener) tileListener).onLoadFailed(
                            new IOException("picture not loaded: " + url));
                    }
                });
                return;
            }
            mainHandler.post(() -> setDecoderFactory(new FileBitmapDecoderFactory(file)));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Fills the list with the decoded tiles that cover the visible part of the picture, and starts
     * decoding the ones missing. Cached tiles that are not among these are dropped. A tile's
     * dstRect is its place in picture pixels; its srcRect covers its bitmap.
     *
     * @param out         list to fill; cleared first
     * @param sampleRatio picture pixels per view pixel
     * @param visibleRect visible part, in picture pixels
     */
    public void collectTiles(List<Tile> out, float sampleRatio, Rect visibleRect) {
        out.clear();
        if (!ready) {
            return;
        }
        int sample = 1;
        while (sample * 2 <= sampleRatio) {
            sample *= 2;
        }
        int size = TILE_SIZE * sample;
        int firstCol = Math.max(0, visibleRect.left / size);
        int firstRow = Math.max(0, visibleRect.top / size);
        int lastCol = Math.min((imageWidth - 1) / size, visibleRect.right / size);
        int lastRow = Math.min((imageHeight - 1) / size, visibleRect.bottom / size);
        Set<String> visibleKeys = new HashSet<>();
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = firstCol; col <= lastCol; col++) {
                Rect region = new Rect(col * size, row * size, Math.min(imageWidth, (col + 1) * size),
                    Math.min(imageHeight, (row + 1) * size));
                String key = sample + ":" + col + ":" + row;
                visibleKeys.add(key);
                Bitmap bitmap;
                synchronized (cache) {
                    bitmap = cache.get(key);
                }
                if (bitmap == null) {
                    decodeTile(key, region, sample);
                    continue;
                }
                out.add(new Tile(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), region, bitmap));
            }
        }
        synchronized (cache) {
            cache.keySet().retainAll(visibleKeys);
        }
    }

    private void decodeTile(String key, Rect region, int sample) {
        synchronized (cache) {
            if (!pending.add(key)) {
                return;
            }
        }
        executor.execute(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = null;
            BitmapRegionDecoder current;
            synchronized (cache) {
                current = decoder;
            }
            if (current != null && !current.isRecycled()) {
                try {
                    bitmap = current.decodeRegion(region, options);
                } catch (IllegalStateException e) {
                    Logger.error(TAG, "decode tile failed: " + e.getMessage());
                }
            }
            synchronized (cache) {
                pending.remove(key);
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
            }
            if (bitmap != null) {
                mainHandler.post(this::notifyTilesChanged);
            }
        });
    }

    private void notifyTilesChanged() {
        if (tileListener != null) {
            tileListener.onTilesChanged();
        }
    }

    /**
     * Frees the decoder and the tiles; the manager is not used afterwards.
     */
    public void recycle() {
        ready = false;
        executor.shutdownNow();
        synchronized (cache) {
            for (Bitmap bitmap : cache.values()) {
                bitmap.recycle();
            }
            cache.clear();
            if (decoder != null) {
                decoder.recycle();
                decoder = null;
            }
        }
    }

    /**
     * Told when more tiles are ready to draw.
     */
    public interface TileListener {
        void onTilesChanged();
    }

    /**
     * A decoded piece of the picture.
     */
    public static class Tile {
        public final Rect srcRect;

        public final Rect dstRect;

        public final Bitmap bitmap;

        Tile(Rect srcRect, Rect dstRect, Bitmap bitmap) {
            this.srcRect = srcRect;
            this.dstRect = dstRect;
            this.bitmap = bitmap;
        }
    }
}
