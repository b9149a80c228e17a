// Stand-in for the quick-card renderer's YogaWrap (outside library, not served).
package com.facebook.yoga;

public enum YogaWrap {
    NO_WRAP, WRAP, WRAP_REVERSE
}
