// Stand-in for the quick-card renderer's ImageUtils (outside library, not served).
package com.huawei.quickcard.views.image;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * True for an image shipped inside the card package: a path such as "/common/logo.png",
     * "./a.png" or "../b.png", as opposed to a URL, base64 data or a color.
     */
    public static boolean isAppImage(String src) {
        return src != null && (src.startsWith("/") || src.startsWith("./") || src.startsWith("../"));
    }
}
