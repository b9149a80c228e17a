// Stand-in for the quick-card renderer's PicType (outside library, not served).
package com.huawei.quickcard.views.image.extension;

/**
 * Kind of picture: a still image or an animated one.
 */
public enum PicType {
    STATIC, GIF
}
