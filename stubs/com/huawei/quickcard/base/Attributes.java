// Stand-in for the quick-card renderer's Attributes (outside library, not served).
package com.huawei.quickcard.base;

public final class Attributes {
    private Attributes() {
    }

    /**
     * A number (truncated) or an integer string; anything else gives def.
     */
    public static int getInt(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
