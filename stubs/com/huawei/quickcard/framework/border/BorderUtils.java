// Stand-in for the quick-card renderer's BorderUtils (outside library, not served).
package com.huawei.quickcard.framework.border;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.quickcard.framework.unit.LengthUnit;
import com.huawei.quickcard.framework.unit.LengthValue;

public final class BorderUtils {
    private BorderUtils() {
    }

    /**
     * The rounded outline of the border, or null when the border has no radius.
     */
    public static Path getClipPath(Context context, Border border, Rect bounds) {
        if (border == null || border.getBorderRadius() == null) {
            return null;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(bounds), getRadii(context, border.getBorderRadius(), bounds, 0f),
            Path.Direction.CW);
        return path;
    }

    /**
     * The 8 radii (x, y per corner, clockwise from the top left) in px, as Path.addRoundRect takes
     * them. Percent radii are of the bounds' width (x) and height (y); each is reduced by half the
     * border width, since the stroke path is inset by that much.
     */
    public static float[] getRadii(Context context, BorderRadius radius, Rect bounds, float borderWidth) {
        float[] radii = new float[8];
        if (radius == null) {
            return radii;
        }
        LengthValue[] corners = {radius.topLeft, radius.topRight, radius.bottomRight, radius.bottomLeft};
        float inset = borderWidth / 2f;
        for (int i = 0; i < corners.length; i++) {
            radii[2 * i] = Math.max(0f, toPx(context, corners[i], bounds.width()) - inset);
            radii[2 * i + 1] = Math.max(0f, toPx(context, corners[i], bounds.height()) - inset);
        }
        return radii;
    }

    private static float toPx(Context context, LengthValue length, int base) {
        if (length == null) {
            return 0f;
        }
        if (length.unit == LengthUnit.PERCENT) {
            return length.value * base;
        }
        if (length.unit == LengthUnit.DP) {
            return length.value * context.getResources().getDisplayMetrics().density;
        }
        return length.value;
    }
}
