/*
 * Draws its image masked to a circle or to a rounded rectangle and strokes a border over it, with
 * an extra inner ring in circle mode. The constructor reads XML attributes into the flags, widths,
 * colours and corner radii and derives the corner arrays; onSizeChanged stores the size and
 * computes the border rectangle and the masked bounds. onDraw paints the image into an offscreen
 * layer, cuts it with a DST_IN fill of the mask path, restores, and then strokes the borders on
 * top. Setters convert dp to px, recompute the geometry through refresh and invalidate; useSuper
 * skips all of this and draws a plain ImageView.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 发帖圆角ImageView
 *
 */
public class PostImageView extends AppCompatImageView {
    private static final String TAG = "GdpPostImageView";

    /**
     * When true the image is drawn unscaled and masked to borderRect; when false onDraw shrinks it
     * around the centre by the border widths and the mask spans the whole view.
     */
    private boolean coverSrc;
    /**
     * In circle mode corner radii are never computed and the inner border is kept; otherwise the
     * inner border width is forced to 0.
     */
    private boolean circle;
    /**
     * When true, the view draws as a plain ImageView, without the rounded mask and borders.
     */
    private boolean useSuper;
    private int borderWidth;
    /**
     * -1 is the ARGB int for opaque white, used unless an attribute or setter gives another
     * colour.
     */
    private int borderColor = -1;
    private int innerBorderWidth;
    private int innerBorderColor = -1;
    /**
     * When above 0 this one value overrides all four corner radii; the per-corner setters reset it
     * to 0 so their own values take effect.
     */
    private int cornerRadius;
    private int cornerTopLeftRadius, cornerTopRightRadius, cornerBottomLeftRadius, cornerBottomRightRadius;
    /**
     * Eight values, an x and y radius per corner in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private final float[] radii;
    /**
     * The same radii reduced by half the border width, used for the image mask in onDraw.
     */
    private final float[] innerRadii;
    /**
     * DST_IN keeps the already drawn image pixels only in proportion to the alpha of the shape
     * drawn over them.
     */
    private final Xfermode xfermode;
    private int viewWidth;
    private int viewHeight;
    private final Paint paint = new Paint();
    private final Path clipPath = new Path();
    /**
     * Not final because in cover mode updateBounds makes it the same object as borderRect, so
     * later changes to borderRect also move the mask bounds.
     */
    private RectF bounds;
    private final RectF borderRect;
    private float circleRadius;
    /**
     * Halving is done with BigDecimal to three decimal places, rounding half up.
     */
    private final BigDecimal two = new BigDecimal(2);
    private final Context context;

    /**
     * 构造方法
     * @param context context
     */
    public PostImageView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     * @param context context
     * @param attr attr
     */
    public PostImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * 构造方法
     * @param context context
     * @param attr attr
     * @param defStyleAttr defStyleAttr
     */
    public PostImageView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;

        // Only attributes present in the XML are visited in the loop, so absent ones keep their
        // field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.GdpPostImageView, 0, 0);

        int index;
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            index = typedArray.getIndex(i);
            if (index == R.styleable.GdpPostImageView_is_cover_src) {
                coverSrc = typedArray.getBoolean(index, coverSrc);
            } else if (index == R.styleable.GdpPostImageView_is_circle) {
                circle = typedArray.getBoolean(index, circle);
            } else if (index == R.styleable.GdpPostImageView_border_width) {
                borderWidth = typedArray.getDimensionPixelSize(index, borderWidth);
            } else if (index == R.styleable.GdpPostImageView_border_color) {
                borderColor = typedArray.getColor(index, borderColor);
            } else if (index == R.styleable.GdpPostImageView_inner_border_width) {
                innerBorderWidth = typedArray.getDimensionPixelSize(index, innerBorderWidth);
            } else if (index == R.styleable.GdpPostImageView_inner_border_color) {
                innerBorderColor = typedArray.getColor(index, innerBorderColor);
            } else if (index == R.styleable.GdpPostImageView_corner_radius_psg_2) {
                cornerRadius = typedArray.getDimensionPixelSize(index, cornerRadius);
            } else if (index == R.styleable.GdpPostImageView_corner_top_left_radius) {
                cornerTopLeftRadius = typedArray.getDimensionPixelSize(index, cornerTopLeftRadius);
            } else if (index == R.styleable.GdpPostImageView_corner_top_right_radius) {
                cornerTopRightRadius = typedArray.getDimensionPixelSize(index, cornerTopRightRadius);
            } else if (index == R.styleable.GdpPostImageView_corner_bottom_left_radius) {
                cornerBottomLeftRadius = typedArray.getDimensionPixelSize(index, cornerBottomLeftRadius);
            } else if (index == R.styleable.GdpPostImageView_corner_bottom_right_radius) {
                cornerBottomRightRadius = typedArray.getDimensionPixelSize(index, cornerBottomRightRadius);
            }
        }
        // The TypedArray must be recycled once read.
        typedArray.recycle();
        Logger.info(TAG, "borderWidth:" + borderWidth);

        radii = new float[8];
        innerRadii = new float[8];
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        bounds = new RectF();
        borderRect = new RectF();

        // Corner arrays can be built now, but borderRect and bounds wait for onSizeChanged because
        // the size is still unknown.
        updateCornerRadii();
        resetInnerBorder();
    }

    private void updateBorderRect() {
        if (!circle) {
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // view: borderWidth 4 gives the rect (2, 2, w-2, h-2) and a stroke covering 0 to 4 on
            // each edge. In circle mode borderRect is left unchanged.
            float borderPadding = new BigDecimal(borderWidth).divide(two, 3, RoundingMode.HALF_UP).floatValue();
            borderRect.set(borderPadding, borderPadding, viewWidth - borderPadding, viewHeight - borderPadding);
        }
    }

    private void preparePaint(int width, int color) {
        // The same Path object also holds the image mask, so it is cleared before each border is
        // added.
        clipPath.reset();
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void drawBorder(Canvas canvas) {
        if (circle) {
            if (borderWidth > 0) {
                // With circleRadius 50 and borderWidth 4 the outer ring is stroked at radius 48,
                // covering 46 to 50; an inner width of 2 gives radius 45, covering 44 to 46, just
                // inside the outer ring.
                drawCircleBorder(canvas, borderWidth, borderColor, circleRadius - borderWidth / 2.0F);
            }
            if (innerBorderWidth > 0) {
                drawCircleBorder(
                        canvas,
                        innerBorderWidth,
                        innerBorderColor,
                        circleRadius - borderWidth - (float) innerBorderWidth / 2);
            }
        } else {
            if (borderWidth > 0) {
                // Rounded mode strokes only the outer border, since resetInnerBorder keeps the
                // inner width at 0 there.
                drawRoundBorder(canvas, borderWidth, borderColor, borderRect, radii);
            }
        }
    }

    private void drawCircleBorder(Canvas canvas, int width, int color, float radius) {

        preparePaint(width, color);

        BigDecimal dividendWidth = new BigDecimal(viewWidth);
        BigDecimal dividendHeight = new BigDecimal(viewHeight);
        clipPath.addCircle(
                dividendWidth.divide(two, 3, RoundingMode.HALF_UP).floatValue(),
                dividendHeight.divide(two, 3, RoundingMode.HALF_UP).floatValue(),
                radius,
                Path.Direction.CCW);
        canvas.drawPath(clipPath, paint);
    }

    private void drawRoundBorder(Canvas canvas, int width, int color, RectF borderRect, float[] radii) {
        preparePaint(width, color);
        clipPath.addRoundRect(borderRect, radii, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        canvas.drawPath(clipPath, paint);
    }

    /**
     * isCorner is true only for the per-corner setters, which zero cornerRadius so
     * updateCornerRadii takes the per-corner branch. Bounds are not recomputed here; in cover mode
     * they follow borderRect because both fields point to the same RectF.
     */
    private void refresh(boolean isCorner) {
        if (isCorner) {
            cornerRadius = 0;
        }
        updateCornerRadii();
        updateBorderRect();
        invalidate();
    }

    private void resetInnerBorder() {
        // Only circle mode draws an inner ring, so any other mode drops the width to 0.
        if (!circle) {
            innerBorderWidth = 0;
        }
    }

    private void updateBounds() {
        if (circle) {
            // The circle fits the shorter side and is centred: a 200 by 100 view gives radius 50
            // and bounds (50, 0, 150, 100).
            circleRadius = Math.min(viewWidth, viewHeight) / 2.0F;
            bounds.set(
                    viewWidth / 2.0F - circleRadius,
                    viewHeight / 2.0F - circleRadius,
                    viewWidth / 2.0F + circleRadius,
                    viewHeight / 2.0F + circleRadius);
        } else {
            if (coverSrc) {
                bounds = borderRect;
            } else {
                bounds.set(0, 0, viewWidth, viewHeight);
            }
        }
    }

    private void updateCornerRadii() {
        if (circle) {
            return;
        }

        // A positive uniform radius fills all eight entries; otherwise each corner's value fills
        // its x and y pair.
        if (cornerRadius > 0) {
            for (int i = 0; i < radii.length; i++) {
                radii[i] = cornerRadius;
                innerRadii[i] = cornerRadius - (float) borderWidth / 2;
            }
        } else {
            radii[0] = radii[1] = cornerTopLeftRadius;
            radii[2] = radii[3] = cornerTopRightRadius;
            radii[4] = radii[5] = cornerBottomRightRadius;
            radii[6] = radii[7] = cornerBottomLeftRadius;

            innerRadii[0] = radii[0] - borderWidth / 2.0F;
            innerRadii[1] = radii[1] - borderWidth / 2.0F;
            innerRadii[2] = radii[2] - borderWidth / 2.0F;
            innerRadii[3] = radii[3] - borderWidth / 2.0F;
            innerRadii[4] = radii[4] - borderWidth / 2.0F;
            innerRadii[5] = radii[5] - borderWidth / 2.0F;
            innerRadii[6] = radii[6] - borderWidth / 2.0F;
            innerRadii[7] = radii[7] - borderWidth / 2.0F;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (useSuper) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer, limited to bounds, makes the DST_IN step below affect only the
        // image drawn in this layer and not whatever lies behind the view.
        canvas.saveLayer(bounds, null, 31);
        if (!coverSrc) {
            BigDecimal dividendWidth = new BigDecimal(viewWidth);
            BigDecimal dividendHeight = new BigDecimal(viewHeight);
            int w = viewWidth;
            int h = viewHeight;
            // Shrinks the image about the view centre to leave room for the borders: width 100,
            // borderWidth 4 and innerBorderWidth 0 give a factor of (100 - 16) / 100 = 0.84.
            canvas.scale(
                    1.0F * (w - borderWidth * 4 - innerBorderWidth * 2) / w,
                    1.0F * (h - borderWidth * 4 - innerBorderWidth * 2) / h,
                    dividendWidth.divide(two, 3, RoundingMode.HALF_UP).floatValue(),
                    dividendHeight.divide(two, 3, RoundingMode.HALF_UP).floatValue());
        }
        super.onDraw(canvas);
        // The paint still carries stroke settings from the last drawBorder, so it is reset before
        // being used as a fill.
        paint.reset();
        clipPath.reset();
        BigDecimal width = new BigDecimal(viewWidth);
        BigDecimal height = new BigDecimal(viewHeight);
        if (circle) {
            clipPath.addCircle(
                    width.divide(two, 3, RoundingMode.HALF_UP).floatValue(),
                    height.divide(two, 3, RoundingMode.HALF_UP).floatValue(),
                    circleRadius,
                    Path.Direction.CCW);
        } else {
            clipPath.addRoundRect(bounds, innerRadii, Path.Direction.CCW);
        }
        // Anti-aliasing gives the mask a soft edge, which DST_IN turns into a faded image edge.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);

        canvas.clipPath(clipPath);
        canvas.drawPath(clipPath, paint);

        // The xfermode is cleared so the border strokes drawn after restore blend normally.
        paint.setXfermode(null);

        // restore composites the masked layer and also drops the clip set above, so the borders
        // are drawn over the image without that clip.
        canvas.restore();
        drawBorder(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size feeds borderRect and bounds here, and onDraw and the circle border also read it
        // on every draw.
        viewWidth = w;
        viewHeight = h;
        updateBorderRect();
        updateBounds();
    }

    public void setUseSuper(boolean useSuper) {
        // Only redraws, because the stored geometry is still used when this is set back to false.
        this.useSuper = useSuper;
        invalidate();
    }

    /**
     * set border color
     * @param borderColor borderColor
     */
    public void setBorderColor(int borderColor) {
        // A colour change alters no geometry, so only a redraw is needed.
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * set border width
     * @param borderWidth border width dp
     */
    public void setBorderWidth(int borderWidth) {
        // refresh(false) keeps any uniform corner radius while the inner radii and border rect are
        // rebuilt from the new width.
        this.borderWidth = ScreenUtils.dpToPx(context, borderWidth);
        refresh(false);
    }

    /**
     * setCornerBottomLeftRadius
     * @param cornerBottomLeftRadius bottom corner radius size dp
     */
    public void setCornerBottomLeftRadius(int cornerBottomLeftRadius) {
        this.cornerBottomLeftRadius = ScreenUtils.dpToPx(context, cornerBottomLeftRadius);
        // refresh(true) zeroes cornerRadius so this corner value is used instead of a uniform
        // radius.
        refresh(true);
    }

    /**
     * set bottom right corner radius
     * @param cornerBottomRightRadius bottom right corner radius size dp
     */
    public void setCornerBottomRightRadius(int cornerBottomRightRadius) {
        this.cornerBottomRightRadius = ScreenUtils.dpToPx(context, cornerBottomRightRadius);
        refresh(true);
    }

    /**
     * set corner radius
     * @param cornerRadius corner radius size dp
     */
    public void setCornerRadius(int cornerRadius) {
        // refresh(false) keeps the new value, so a positive uniform radius overrides the
        // per-corner radii.
        this.cornerRadius = ScreenUtils.dpToPx(context, cornerRadius);
        refresh(false);
    }

    /**
     * Set the top left corner radius
     * @param cornerTopLeftRadius top left corner radius dp
     */
    public void setCornerTopLeftRadius(int cornerTopLeftRadius) {
        this.cornerTopLeftRadius = ScreenUtils.dpToPx(context, cornerTopLeftRadius);
        refresh(true);
    }

    /**
     * Set the top right corner radius
     * @param cornerTopRightRadius top right corner radius size in dp
     */
    public void setCornerTopRightRadius(int cornerTopRightRadius) {
        this.cornerTopRightRadius = ScreenUtils.dpToPx(context, cornerTopRightRadius);
        refresh(true);
    }

    /**
     * Set the color of the inner border
     * @param innerBorderColor inner border color
     */
    public void setInnerBorderColor(int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        invalidate();
    }

    /**
     * Set the inner border width
     * @param innerBorderWidth inner border width dp
     */
    public void setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = ScreenUtils.dpToPx(context, innerBorderWidth);
        // Outside circle mode the width set here is dropped back to 0 at once.
        resetInnerBorder();
        invalidate();
    }
}
