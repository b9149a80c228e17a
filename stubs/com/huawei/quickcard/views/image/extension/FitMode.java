// Stand-in for the quick-card renderer's FitMode (outside library, not served).
package com.huawei.quickcard.views.image.extension;

/**
 * How an image fits its box, as CSS object-fit.
 */
public enum FitMode {
    COVER, CONTAIN, FILL, NONE, SCALE_DOWN
}
