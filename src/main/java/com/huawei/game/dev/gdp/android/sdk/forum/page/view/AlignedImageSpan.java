/*
 * Draws an image span centred vertically on the text line, optionally pushed down by 3 dp. getSize
 * tells the layout how much line height to reserve, based on the drawable's height, and returns
 * the drawable's right bound as the advance width. draw then moves the canvas so the drawable's
 * centre sits at the middle of the text's ascent-to-descent box.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;

/**
 * 支持Drawable位图的类，垂直居中对齐
 */
public class AlignedImageSpan extends ImageSpan {
    /**
     * When true, draw moves the image down by 3 dp, converted to pixels with the application
     * context.
     */
    private boolean offsetEnabled = false;

    /**
     * @param drawable 表情drawable
     */
    public AlignedImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * 启动表情偏移功能
     *
     * @param offsetEnabled offsetEnabled
     */
    public void setOffsetEnabled(boolean offsetEnabled) {
        this.offsetEnabled = offsetEnabled;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
        Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // The first term is the baseline plus the average of ascent (negative) and descent, so it
        // is the text's vertical midpoint. Subtracting half of bounds.bottom assumes the bounds
        // start at top 0. Example: y=100, ascent=-30, descent=8 gives 89; with bounds.bottom=40
        // this is 69, so the image spans 69..109.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;

        // 表情显示位置偏下一些
        if (offsetEnabled) {
            transY += ScreenUtils.dpToPx(AppContextHolder.getInstance().getContext(), 3);
        }
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();

        // A null fm means the caller only wants the width, so no metrics are written.
        if (fm == null) {
            return rect.right;
        }
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.bottom - fmPaint.top;
        int drHeight = rect.bottom - rect.top;

        // Example: drHeight=40 and fontHeight=32 give top=12 and bottom=28. Ascent becomes -28 and
        // descent 12, so the reserved line height matches the 40 px drawable.
        int top = drHeight / 2 - fontHeight / 4;
        int bottom = drHeight / 2 + fontHeight / 4;

        fm.ascent = -bottom;
        fm.top = -bottom;
        fm.bottom = top;
        fm.descent = top;
        return rect.right;
    }
}
