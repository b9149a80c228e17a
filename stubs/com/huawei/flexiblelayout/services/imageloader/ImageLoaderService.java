// Stand-in for the card engine's ImageLoaderService (outside library, not served).
package com.huawei.flexiblelayout.services.imageloader;

/** Holds the app's image loader (null until one is registered). */
public class ImageLoaderService {
    private volatile ImageLoader imageLoader;

    public void registerImageLoader(ImageLoader loader) {
        this.imageLoader = loader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
