// Stand-in for the secure library's SafeString (outside library, not served).
package com.huawei.secure.android.common.util;

/** Substrings that give "" instead of throwing on a null text or a bad range. */
public final class SafeString {
    private SafeString() {
    }

    public static String substring(String text, int start) {
        if (text == null || start < 0 || start > text.length()) {
            return "";
        }
        return text.substring(start);
    }

    public static String substring(String text, int start, int end) {
        if (text == null || start < 0 || end > text.length() || start > end) {
            return "";
        }
        return text.substring(start, end);
    }
}
