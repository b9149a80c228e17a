// Stand-in for the card engine's ImageLoader (outside library, not served).
package com.huawei.flexiblelayout.services.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.hmf.tasks.Task;

/** Loads an image; the app registers one with ImageLoaderService. */
public interface ImageLoader {
    Task<Drawable> load(Context context, ImageOptions options);
}
