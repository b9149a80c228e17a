// Stand-in for the quick-card renderer's ResourceUtils (outside library, not served).
package com.huawei.quickcard.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.util.Locale;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * Parses "#rgb", "#rrggbb", "#aarrggbb", "rgb(r, g, b)", "rgba(r, g, b, a)" (a from 0 to 1),
     * "transparent" and the color names Android knows. Anything else gives def.
     */
    public static int getColor(String color, int def) {
        if (color == null) {
            return def;
        }
        String c = color.trim().toLowerCase(Locale.ROOT);
        try {
            if ("transparent".equals(c)) {
                return Color.TRANSPARENT;
            }
            if (c.startsWith("#") && c.length() == 4) {
                return Color.parseColor(new String(new char[] {'#', c.charAt(1), c.charAt(1), c.charAt(2),
                    c.charAt(2), c.charAt(3), c.charAt(3)}));
            }
            if (c.startsWith("rgb") && c.endsWith(")") && c.indexOf('(') > 0) {
                return parseRgb(c);
            }
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    private static int parseRgb(String c) {
        boolean hasAlpha = c.startsWith("rgba(");
        if (!hasAlpha && !c.startsWith("rgb(")) {
            throw new IllegalArgumentException(c);
        }
        String[] parts = c.substring(c.indexOf('(') + 1, c.length() - 1).split(",");
        if (parts.length != (hasAlpha ? 4 : 3)) {
            throw new IllegalArgumentException(c);
        }
        int[] rgb = new int[3];
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.max(0, Math.min(255, Integer.parseInt(parts[i].trim())));
        }
        int alpha = 255;
        if (hasAlpha) {
            alpha = Math.round(Math.max(0f, Math.min(1f, Float.parseFloat(parts[3].trim()))) * 255);
        }
        return Color.argb(alpha, rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Decodes "data:image/...;base64,..." (or bare base64); null when it is not a decodable image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf(',');
        String data = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
