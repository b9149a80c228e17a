// Stand-in for the quick-card renderer's YogaUnit (outside library, not served).
package com.facebook.yoga;

public enum YogaUnit {
    UNDEFINED, POINT, PERCENT, AUTO
}
