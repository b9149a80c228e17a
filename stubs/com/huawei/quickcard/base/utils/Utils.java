// Stand-in for the quick-card renderer's Utils (outside library, not served).
package com.huawei.quickcard.base.utils;

public final class Utils {
    private Utils() {
    }

    /**
     * True for an optionally signed string of digits, e.g. "3" or "-12".
     */
    public static boolean isIntNum(String s) {
        return s != null && s.trim().matches("[+-]?\\d+");
    }
}
