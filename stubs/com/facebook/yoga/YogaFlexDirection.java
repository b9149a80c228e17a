// Stand-in for the quick-card renderer's YogaFlexDirection (outside library, not served).
package com.facebook.yoga;

public enum YogaFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE
}
