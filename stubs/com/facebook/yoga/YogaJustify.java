// Stand-in for the quick-card renderer's YogaJustify (outside library, not served).
package com.facebook.yoga;

public enum YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND
}
