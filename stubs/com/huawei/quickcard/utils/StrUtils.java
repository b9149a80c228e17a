// Stand-in for the quick-card renderer's StrUtils (outside library, not served).
package com.huawei.quickcard.utils;

public final class StrUtils {
    private StrUtils() {
    }

    public static String null2Empty(String s) {
        return s == null ? "" : s;
    }
}
