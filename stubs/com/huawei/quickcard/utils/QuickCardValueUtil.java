// Stand-in for the quick-card renderer's QuickCardValueUtil (outside library, not served).
package com.huawei.quickcard.utils;

import com.huawei.quickcard.framework.value.QuickCardValue;

public final class QuickCardValueUtil {
    private QuickCardValueUtil() {
    }

    /**
     * True for null and for a bare value that holds nothing (EMPTY, new QuickCardValue()).
     */
    public static boolean isInvalidValue(QuickCardValue value) {
        return value == null || value.getClass() == QuickCardValue.class;
    }
}
