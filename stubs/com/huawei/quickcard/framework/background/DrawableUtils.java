// Stand-in for the quick-card renderer's DrawableUtils (outside library, not served).
package com.huawei.quickcard.framework.background;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.unit.LengthUnit;
import com.huawei.quickcard.framework.unit.LengthValue;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ViewUtils;

/**
 * CSS-style background-size, background-position and background-repeat for a view's bitmap.
 */
public final class DrawableUtils {
    /**
     * BackgroundStyle position codes; -1 (unset) counts as START.
     */
    public static final int POSITION_START = 0;

    public static final int POSITION_CENTER = 1;

    public static final int POSITION_END = 2;

    private static final float AUTO = -1f;

    private DrawableUtils() {
    }

    /**
     * Width and height strings may be "cover", "contain", "auto", "50%", "12px", "3dp" or a number
     * (px). One "auto" side keeps the bitmap's aspect ratio; both give the bitmap's own size. Without
     * a usable bitmap the size is (-1, -1), which means "draw the default way".
     */
    public static BackgroundSize calculateSize(View view, Bitmap bitmap, BackgroundStyle style) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return new BackgroundSize(-1f, -1f);
        }
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        String width = style == null ? null : style.getWidth();
        String height = style == null ? null : style.getHeight();
        if ("cover".equals(width) || "contain".equals(width)) {
            float scaleX = view.getWidth() / bitmapWidth;
            float scaleY = view.getHeight() / bitmapHeight;
            float scale = "cover".equals(width) ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            return new BackgroundSize(bitmapWidth * scale, bitmapHeight * scale);
        }
        float w = toPx(view, width, view.getWidth());
        float h = toPx(view, height, view.getHeight());
        if (w == AUTO && h == AUTO) {
            return new BackgroundSize(bitmapWidth, bitmapHeight);
        }
        if (w == AUTO) {
            w = h * bitmapWidth / bitmapHeight;
        } else if (h == AUTO) {
            h = w * bitmapHeight / bitmapWidth;
        }
        return new BackgroundSize(w, h);
    }

    /**
     * Top-left corner of the image. Each axis starts at its position code (start, center or end of
     * the free space) and moves by its offset; a percent offset is of the free space, and at END the
     * offset counts back from the far edge.
     */
    public static Point calculatePosition(View view, BackgroundSize size, BackgroundStyle style) {
        float freeX = view.getWidth() - size.getWidth();
        float freeY = view.getHeight() - size.getHeight();
        if (style == null) {
            return new Point(0, 0);
        }
        int x = (int) position(view, style.getPositionX(), style.getPositionXOffset(), freeX);
        int y = (int) position(view, style.getPositionY(), style.getPositionYOffset(), freeY);
        return new Point(x, y);
    }

    /**
     * "repeat" (the default), "repeat-x", "repeat-y" or "no-repeat".
     */
    public static RepeatFlags calculateRepeat(BackgroundStyle style) {
        String repeat = style == null ? null : style.getRepeat();
        if ("no-repeat".equals(repeat)) {
            return new RepeatFlags(false, false);
        }
        if ("repeat-x".equals(repeat)) {
            return new RepeatFlags(true, false);
        }
        if ("repeat-y".equals(repeat)) {
            return new RepeatFlags(false, true);
        }
        return new RepeatFlags(true, true);
    }

    private static float position(View view, int code, LengthValue offset, float free) {
        float offsetPx = 0f;
        if (offset != null) {
            if (offset.unit == LengthUnit.PERCENT) {
                offsetPx = offset.value * free;
            } else if (offset.unit == LengthUnit.DP) {
                offsetPx = ViewUtils.dip2FloatPx(view, offset.value);
            } else {
                offsetPx = offset.value;
            }
        }
        if (code == POSITION_CENTER) {
            return free / 2f + offsetPx;
        }
        if (code == POSITION_END) {
            return free - offsetPx;
        }
        return offsetPx;
    }

    private static float toPx(View view, String length, int base) {
        if (length == null || "auto".equals(length.trim())) {
            return AUTO;
        }
        QuickCardValue value = ParserHelper.parseToSize(length);
        if (value.isPercent()) {
            return value.getPercent() * base;
        }
        if (value.isDp()) {
            return ViewUtils.dip2FloatPx(view, value.getDp());
        }
        if (value.isPx()) {
            return value.getPx();
        }
        return AUTO;
    }
}
