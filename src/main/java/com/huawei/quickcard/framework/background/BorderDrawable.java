/*
 * Strokes a view's border from a Border object. Each draw first copies the width, color, radius
 * and style parts of the current Border into fields. When a radius is set, the whole border is
 * stroked as one rounded-rectangle path; otherwise left, top, right and bottom are drawn as
 * separate lines. Both paths share one Paint, reset it before and after use, and reapply the
 * stored alpha and color filter. Dotted and dashed styles become DashPathEffect patterns sized
 * from the stroke width.
 */
package com.huawei.quickcard.framework.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.huawei.quickcard.base.utils.ResourceUtils;
import com.huawei.quickcard.framework.border.Border;
import com.huawei.quickcard.framework.border.BorderColor;
import com.huawei.quickcard.framework.border.BorderRadius;
import com.huawei.quickcard.framework.border.BorderStyle;
import com.huawei.quickcard.framework.border.BorderUtils;
import com.huawei.quickcard.framework.border.BorderWidth;

/**
 * Draws the border of a view, either as one rounded rectangle or side by side.
 */

public class BorderDrawable extends Drawable implements IBorderRadiusDrawable {
    /**
     * Extra stroke width for the rounded border only: a width of 4 is stroked at 4.5, while the
     * path is inset by 2.
     */
    private static final float STROKE_OUTSET = 0.5f;

    private final Context context;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Source of all border parts; the four fields below are overwritten from it at the start of
     * every draw, so changes made to them between draws do not last.
     */
    private Border border;

    private BorderWidth borderWidth;

    private BorderColor borderColor;

    private BorderRadius borderRadius;

    private BorderStyle borderStyle;

    private int alpha = 255;

    /**
     * Kept apart from the shared paint, which both drawing paths reset, and applied after each reset.
     */
    private ColorFilter colorFilter;

    public BorderDrawable(Context context) {
        this(context, new Border());
    }

    public BorderDrawable(Context context, Border border) {
        this.context = context;
        this.border = border;
    }

    /**
     * Uniform colors use the left color, otherwise the shared color; a null borderColor gives
     * black, and Color.BLACK is also the default passed to ResourceUtils.
     */
    private int resolveBorderColor() {
        if (borderColor == null) {
            return Color.BLACK;
        }
        String color;
        if (borderColor.isUniform()) {
            color = borderColor.getLeftColor();
        } else {
            color = borderColor.getColor();
        }
        return ResourceUtils.getColor(color, Color.BLACK);
    }

    /**
     * Returns no effect when there is no style, or when no shared style is set and the sides
     * differ, so mixed side styles draw solid on a rounded border.
     */
    private PathEffect createBorderPathEffect(float borderWidth) {
        if (null == borderStyle) {
            return null;
        }
        BorderStyle.LineStyle borderPathEffect;
        if (borderStyle.getStyle() != null) {
            borderPathEffect = borderStyle.getStyle();
        } else {
            if (borderStyle.isUniform()) {
                borderPathEffect = borderStyle.getLeftStyle();
            } else {
                return null;
            }
        }
        return createPathEffect(borderPathEffect, borderWidth);
    }

    private void drawRoundRectBorder(Canvas canvas) {
        canvas.save();
        // The canvas is already saved, so the early return must restore it; a width of zero or
        // less draws nothing.
        float borderWidth = resolveBorderWidth();
        if (borderWidth <= 0) {
            canvas.restore();
            return;
        }
        final int color = resolveBorderColor();
        PathEffect pathEffect = createBorderPathEffect(borderWidth);
        RectF rect = new RectF(getBounds());
        // Insetting by half the width keeps the stroke, which is centered on the path, inside the
        // bounds: bounds from 0 to 100 with width 4 give a path from 2 to 98.
        float radius = borderWidth / 2f;
        rect.inset(radius, radius);
        float[] borderRadii = BorderUtils.getRadii(context, this.borderRadius, getBounds(), borderWidth);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(pathEffect);
        paint.setColor(color);
        paint.setStrokeWidth(borderWidth + STROKE_OUTSET);
        paint.setAlpha(alpha);
        paint.setColorFilter(colorFilter);
        Path path = new Path();
        path.reset();
        path.addRoundRect(rect, borderRadii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.reset();
        canvas.restore();
    }

    private void drawBottomBorder(Canvas canvas, Path path, Rect rect) {
        String color;
        color = borderColor.getBottomColor();
        if (color == null) {
            color = borderColor.getColor();
        }
        float width = borderWidth.getBottomWidth();
        width = width < 0 ? borderWidth.getWidth() : width;

        PathEffect pathEffect = null;
        if (borderStyle != null) {
            pathEffect = createPathEffect(borderStyle.getBottomStyle(), width);
        }

        // A side is skipped when its width is zero or less or no color is found; Color.TRANSPARENT
        // is the default passed to ResourceUtils.
        if (width > 0 && color != null) {
            paint.setColor(ResourceUtils.getColor(color, Color.TRANSPARENT));
            paint.setStrokeWidth(width);
            paint.setPathEffect(pathEffect);
            path.reset();
            // The line sits half the width above the bottom edge but at least 1 px in: width 4
            // with a bottom of 100 gives y 98, and width 1 gives y 99.
            float bottom = rect.top + rect.height() - Math.max(width / 2, 1);
            path.moveTo(rect.left, bottom);
            path.lineTo(rect.left + rect.width(), bottom);
            canvas.drawPath(path, paint);
        }
    }

    // Width of the rounded border; 0 when no width is set.
    private float resolveBorderWidth() {
        if (null == borderWidth) {
            return 0f;
        }
        if (borderWidth.isUniform()) {
            return borderWidth.getLeftWidth();
        } else {
            return borderWidth.getWidth();
        }
    }

    private void drawRectBorders(Canvas canvas) {
        // Nothing is drawn when no width object is set.
        if (borderWidth == null) {
            return;
        }
        // A missing color object is replaced by an empty BorderColor so the side methods can read
        // it without null checks; the next draw reloads the field from the Border.
        if (borderColor == null) {
            borderColor = new BorderColor();
        }
        canvas.save();
        final Rect rect = getBounds();
        final Path path = new Path();
        // Style, alpha and color filter are set once here; each side then sets its own color,
        // stroke width and path effect on the same paint.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);
        paint.setColorFilter(colorFilter);
        paint.setStyle(Paint.Style.STROKE);

        // Sides are drawn left, top, right, bottom, each resetting the one shared Path; where they
        // overlap at the corners, the later side draws on top.
        drawLeftBorder(canvas, path, rect);
        drawTopBorder(canvas, path, rect);
        drawRightBorder(canvas, path, rect);
        drawBottomBorder(canvas, path, rect);
        paint.reset();
        canvas.restore();
    }

    private void drawLeftBorder(Canvas canvas, Path path, Rect rect) {
        String color;
        // Handle the left border of the drawn element.
        color = borderColor.getLeftColor();
        // A missing side color falls back to the shared color, and a negative side width falls
        // back to the shared width, e.g. left -1 with shared 3 gives 3.
        if (color == null) {
            color = borderColor.getColor();
        }
        float width = borderWidth.getLeftWidth();
        width = width < 0 ? borderWidth.getWidth() : width;
        PathEffect pathEffect = null;
        if (borderStyle != null) {
            // A null side style is resolved to the shared style inside createPathEffect;
            // borderStyle is checked first because that fallback reads it.
            pathEffect = createPathEffect(borderStyle.getLeftStyle(), width);
        }
        if (width > 0 && color != null) {
            paint.setColor(ResourceUtils.getColor(color, Color.TRANSPARENT));
            paint.setStrokeWidth(width);
            paint.setPathEffect(pathEffect);
            path.reset();
            // The line is drawn half the width in from the left edge, at least 1 px: width 6 at
            // left 0 gives x 3.
            float left = rect.left + Math.max(width / 2, 1);
            path.moveTo(left, rect.top);
            path.lineTo(left, rect.top + rect.height());
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Called at the start of draw so the fields match the current Border; border must be non-null
     * here.
     */
    private void loadBorderFields() {
        borderWidth = border.getBorderWidth();
        borderColor = border.getBorderColor();
        borderRadius = border.getBorderRadius();
        borderStyle = border.getBorderStyle();
    }

    private void drawRightBorder(Canvas canvas, Path path, Rect rect) {
        String color;
        // Deal with the right border of the drawn element.
        color = borderColor.getRightColor();
        if (color == null) {
            color = borderColor.getColor();
        }
        float width = borderWidth.getRightWidth();
        width = width < 0 ? borderWidth.getWidth() : width;
        PathEffect pathEffect = null;
        if (borderStyle != null) {
            pathEffect = createPathEffect(borderStyle.getRightStyle(), width);
        }
        if (width > 0 && color != null) {
            paint.setColor(ResourceUtils.getColor(color, Color.TRANSPARENT));
            paint.setStrokeWidth(width);
            paint.setPathEffect(pathEffect);
            path.reset();
            // Mirrors the left side from the right edge: left 0, width 100 and a border width of 4
            // give x 98.
            float right = (float) (rect.left + rect.width() - Math.max(width / 2.0, 1.0));
            path.moveTo(right, rect.top);
            path.lineTo(right, rect.top + rect.height());
            canvas.drawPath(path, paint);
        }
    }

    private void drawTopBorder(Canvas canvas, Path path, Rect rect) {
        String color;
        // Handle the top border of the drawn element.
        color = borderColor.getTopColor();
        if (color == null) {
            color = borderColor.getColor();
        }
        float width = borderWidth.getTopWidth();
        width = width < 0 ? borderWidth.getWidth() : width;
        PathEffect pathEffect = null;
        if (borderStyle != null) {
            pathEffect = createPathEffect(borderStyle.getTopStyle(), width);
        }
        if (width > 0 && color != null) {
            paint.setColor(ResourceUtils.getColor(color, Color.TRANSPARENT));
            paint.setStrokeWidth(width);
            paint.setPathEffect(pathEffect);
            path.reset();
            float top = rect.top + Math.max(width / 2, 1);
            path.moveTo(rect.left, top);
            path.lineTo(rect.left + rect.width(), top);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * A null side style falls back to the shared style; callers reach that fallback only with
     * borderStyle non-null. The pattern uses equal on and off lengths. DOTTED uses the width but
     * at least 2, so width 1 gives 2 on and 2 off, while widths of zero or less pass through
     * unchanged. DASHED uses three times the width, so width 2 gives 6 on and 6 off. Other styles
     * draw solid.
     */
    PathEffect createPathEffect(BorderStyle.LineStyle borderPathEffect, float width) {
        if (borderPathEffect == null) {
            borderPathEffect = borderStyle.getStyle();
            if (borderPathEffect == null) {
                return null;
            }
        }
        float length;
        switch (borderPathEffect) {
            case DOTTED:
                length = width >= 2 || width <= 0 ? width : 2;
                return new DashPathEffect(new float[]{length, length, length, length}, 0);
            case DASHED:
                length = width * 3;
                return new DashPathEffect(new float[]{length, length, length, length}, 0);
            default:
                return null;
        }
    }

    /**
     * Replaces the border without invalidating the drawable.
     *
     * @param border Border
     */
    public void updateBorder(Border border) {
        this.border = border;
    }

    @Override
    public void draw(Canvas canvas) {
        // Fields are refreshed from the Border on every draw, so a Border replaced by updateBorder
        // appears on the next draw even without invalidation.
        loadBorderFields();
        if (borderRadius != null) {
            drawRoundRectBorder(canvas);
        } else {
            drawRectBorders(canvas);
        }
    }

    @Override
    public int getOpacity() {
        return getAlpha() > 0 ? PixelFormat.TRANSLUCENT : PixelFormat.TRANSPARENT;
    }

    @Override
    public void setAlpha(int value) {
        if (alpha != value) {
            alpha = value;
            invalidateSelf();
        }
    }

    @Override
    public void setBorder(Border border) {
        // Identity comparison: passing the same Border object again, even after changing it, does
        // not invalidate.
        if (border != this.border) {
            this.border = border;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }
}
