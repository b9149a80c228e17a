// Stand-in for the quick-card renderer's YogaAlign (outside library, not served).
package com.facebook.yoga;

public enum YogaAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, STRETCH, SPACE_BETWEEN, SPACE_AROUND
}
