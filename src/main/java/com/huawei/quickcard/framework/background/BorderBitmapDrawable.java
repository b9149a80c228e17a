/*
 * Draws a bitmap background clipped to the view's border. Each draw saves the canvas and clips to
 * BorderUtils.getClipPath when that returns a path. It then either uses BitmapDrawable's own
 * drawing (when there is no style, or when the computed size has both sides negative) or places
 * the bitmap by the style. In the styled case DrawableUtils supplies the size, position and repeat
 * flags, and the bitmap is drawn once or tiled. The canvas is restored afterwards so the clip does
 * not affect later drawing.
 */
package com.huawei.quickcard.framework.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.huawei.quickcard.framework.border.Border;
import com.huawei.quickcard.framework.border.BorderUtils;

/**
 * Bitmap background clipped to the view's border.
 */

public class BorderBitmapDrawable extends BitmapDrawable implements IBorderRadiusDrawable {
    private final Context context;

    private final View view;

    /**
     * Border used for clipping; it is null until setBorder is called and is passed to getClipPath
     * as it is.
     */
    private Border border;

    private BackgroundStyle style;

    /**
     * constructor of BorderBitmapDrawable
     *
     * @param view View
     * @param bitmap Bitmap
     */
    public BorderBitmapDrawable(View view, Bitmap bitmap) {
        super(view.getResources(), bitmap);
        context = view.getContext();
        this.view = view;
    }

    private void drawBitmapDefault(Canvas canvas) {
        if (getGravity() != 119) {
            setGravity(119);
        }
        super.draw(canvas);
    }

    private void drawTiles(BackgroundSize sized, Point point, RepeatFlags repeatFlags, Bitmap bitmap, Canvas canvas) {
        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();
        final Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Rect destRect = new Rect(0, 0, (int) sized.width, (int) sized.height);
        int offsetX = point.x;
        int offsetY = point.y;
        if (repeatFlags.repeatX) {
            // Moves the first tile onto or left of the canvas edge so the tiles cover it: width
            // 100 with x 30 gives 30 % 100 - 100 = -70, so tiles land at -70, 30, 130; x -130
            // gives -30 because Java's remainder keeps the dividend's sign.
            offsetX = point.x > 0 ? (int) (point.x % sized.width - sized.width) : (int) (point.x % sized.width);
        }

        if (repeatFlags.repeatY) {
            offsetY = point.y > 0 ? (int) (point.y % sized.height - sized.height) : (int) (point.y % sized.height);
        }
        // When an axis does not repeat, the inner break and the return after the first column
        // leave a single tile on that axis at the computed position.
        for (int x = offsetX; x < canvasWidth; x += sized.width) {
            for (int y = offsetY; y < canvasHeight; y += sized.height) {
                destRect.offsetTo(x, y);
                canvas.drawBitmap(bitmap, srcRect, destRect, getPaint());
                if (!repeatFlags.repeatY) {
                    break;
                }
            }
            if (!repeatFlags.repeatX) {
                return;
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        final Bitmap bitmap = getBitmap();
        final BackgroundSize size = DrawableUtils.calculateSize(view, bitmap, style);
        if (size.height < 0 && size.width < 0) {
            drawBitmapDefault(canvas);
            return;
        }
        final Point point = DrawableUtils.calculatePosition(view, size, style);
        final RepeatFlags repeatFlags = DrawableUtils.calculateRepeat(style);
        if (!repeatFlags.repeatX && !repeatFlags.repeatY) {
            // With no repeat, the whole bitmap is scaled into one size.width by size.height
            // rectangle at the computed point.
            final Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final Rect destRect = new Rect(0, 0, (int) size.width, (int) size.height);
            destRect.offsetTo(point.x, point.y);
            canvas.drawBitmap(bitmap, srcRect, destRect, getPaint());
            return;
        }
        drawTiles(size, point, repeatFlags, bitmap, canvas);
    }

    public BackgroundStyle getStyle() {
        if (style == null) {
            style = new BackgroundStyle();
        }
        return style;
    }

    public void setStyle(BackgroundStyle style) {
        this.style = style;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        Path clipPath = BorderUtils.getClipPath(context, border, getBounds());
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        if (style == null) {
            drawBitmapDefault(canvas);
        } else {
            drawBackground(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setBorder(Border border) {
        // Compares by identity, so only a different Border object triggers invalidation.
        if (border != this.border) {
            this.border = border;
            invalidateSelf();
        }
    }
}
