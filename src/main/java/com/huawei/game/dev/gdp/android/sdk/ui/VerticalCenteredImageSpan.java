/*
 * Image span that centers its drawable vertically in the line. getSize widens the font metrics
 * around the drawable's half-height, and draw moves the canvas to the centered position before
 * drawing.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * VerticalCenteredImageSpan
 */
public class VerticalCenteredImageSpan extends ImageSpan {
    /**
     * Constructor
     *
     * @param drawable drawable
     */
    public VerticalCenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
        int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Drawable drawable = getDrawable();
        canvas.save();
        // calc y
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        // Applies only when the space below the baseline is larger than the font's own bottom,
        // i.e. the line has extra room below the text.
        if (bottom - y > fm.bottom) {
            // shift up by the descent only while it stays below the line top
            int shiftedY = transY - fm.descent;
            if (shiftedY > top) {
                transY = shiftedY;
            }
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect rect = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // calc y
            int fmPaddingTop = (fm.bottom - fm.top);
            int drawableHeight = (rect.bottom - rect.top) / 2;
            // Example: font top -40 and bottom 10 give 50, so padding is 12; a drawable 48 high
            // gives half 24, so descent and bottom become 12 and ascent and top become -36.
            int padding = fmPaddingTop / 4;
            fontMetricsInt.bottom = drawableHeight - padding;
            fontMetricsInt.descent = drawableHeight - padding;
            fontMetricsInt.top = -(drawableHeight + padding);
            fontMetricsInt.ascent = -(drawableHeight + padding);
        }
        // The span's width is the drawable's right bound, so the bounds must be set before layout,
        // as LinkSpanProvider does with 0 to iconSize.
        return rect.right;
    }
}
