/*
 * Clips its children to a rounded rectangle inset by the padding, and can draw a stroke along that
 * outline. The corner radii and stroke come from XML attributes or from the setters, and
 * onSizeChanged rebuilds the clip path for each new size. Drawing happens in an offscreen layer:
 * the children (and the background too, when clipBackground is set) are drawn, then the stroke,
 * and then a mask erases everything outside the rounded path. The mask uses one blending mode on
 * API 27 and below and another one above that. One Paint object is reused for the stroke and the
 * mask, so its color, style and blend mode are set again before each use.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.Arrays;

/**
 * class RoundCornerLayout
 * 图片裁剪的layout,其中的图片为圆角
 *
 */
public class RoundCornerLayout extends RelativeLayout {

    private RectF bounds;

    private Path clipPath;

    private Path fillPath;

    /**
     * Holds x and y radius pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, which is the order Path.addRoundRect expects. All radii are 0 when no attributes
     * are given.
     */
    private float[] radii = new float[8];

    private int strokeColor;

    private int strokeWidth;

    private Paint paint;

    /**
     * When true, draw() masks the view's background as well as its children.
     */
    public boolean clipBackground;

    /**
     * Instantiates a new RoundCornerLayout
     *
     * @param context The context
     */
    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new RoundCornerLayout
     *
     *  @param context The context
     *  @param attrs The attrs
     */
    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new RoundCornerLayout
     *
     * @param context The context
     * @param attrs The attrs
     * @param defStyleAttr The def style attr
     */
    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GdpVideoRoundCornerLayout);
            try {
                // Each corner falls back to round_corner when it has no value of its own, and the
                // stroke width falls back to the card stroke dimension. If reading throws, any
                // values not yet read keep their defaults and the exception is only logged.
                strokeWidth = typedArray.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_stroke_width,
                    getResources().getDimensionPixelSize(R.dimen.gdp_videokit_card_stroke_width));
                int roundCorner = typedArray.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner,
                    0);
                strokeColor = typedArray.getColor(R.styleable.GdpVideoRoundCornerLayout_stroke_color,
                    getResources().getColor(R.color.gdp_color_card_stroke_normal));
                int roundCornerTopLeft =
                    typedArray.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_top_left,
                        roundCorner);
                int roundCornerTopRight =
                    typedArray.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_top_right,
                        roundCorner);
                int roundCornerBottomLeft =
                    typedArray.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_bottom_left,
                        roundCorner);
                int roundCornerBottomRight =
                    typedArray.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_bottom_right,
                        roundCorner);
                clipBackground = typedArray.getBoolean(R.styleable.GdpVideoRoundCornerLayout_clip_background, false);
                radii[0] = radii[1] = roundCornerTopLeft;
                radii[2] = radii[3] = roundCornerTopRight;
                radii[4] = radii[5] = roundCornerBottomRight;
                radii[6] = radii[7] = roundCornerBottomLeft;
            } catch (RuntimeException ex) {
                Logger.d("RoundCornerLayout", "RoundCornerLayout initAttrs() " + ex.getMessage());
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        // The paths, paint and bounds are created even when attrs is null; dispatchDraw and
        // setRadius depend on them.
        clipPath = new Path();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        bounds = new RectF();
        fillPath = new Path();
    }

    private void drawMask(Canvas canvas) {
            Path usedPath;
            // Up to API 27, DST_IN keeps the layer only where the rounded path is painted. On
            // newer versions, DST_OUT erases the area between the full bounds and the rounded
            // path. Both ways leave only the inside of the path.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                usedPath = clipPath;
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                fillPath.reset();
                fillPath.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
                fillPath.op(clipPath, Path.Op.DIFFERENCE);
                usedPath = fillPath;
            }
            canvas.drawPath(usedPath, paint);
        }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer keeps the mask's blending limited to this view's pixels and keeps it
        // from erasing what is already on the canvas underneath.
        canvas.saveLayer(bounds, null , Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The stroke follows the clip path and is drawn before the mask, so the half of its width
        // that lies outside the path is erased. A width of 0 or less turns the stroke off.
        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }
        // The stroke branch left the shared paint set to the stroke color and style, so it is
        // reset to a white fill before masking.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        drawMask(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas){
        // super.draw also calls dispatchDraw, so with clipBackground set, the children's layer is
        // nested inside this outer masked layer.
        if (clipBackground) {
            canvas.saveLayer(bounds, null , Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            drawMask(canvas);
            canvas.restore();
        }else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layer bounds cover the whole view, while the clip path is inset by the padding.
        // Neither exists at a real size until the first size change.
        bounds.set(0, 0, w, h);
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = w - getPaddingRight();
        rect.bottom = h - getPaddingBottom();
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    }

    /**
     * setRadius
     *
     * @param radius view radius.
     */
    public void setRadius(int radius) {
        // Sets the same radius for every corner and rebuilds the path from the current size. If
        // the view has not been laid out yet, the next onSizeChanged rebuilds the path with these
        // radii.
        Arrays.fill(radii, radius);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
            getHeight() - getPaddingBottom()), radii, Path.Direction.CW);
        invalidate();
    }

    /**
     * setStrokeColor
     *
     * @param color view stroke Color.
     */
    public void setStrokeColor(int color) {
        // Takes effect on the next draw, and only while strokeWidth is greater than 0.
        strokeColor = color;
        invalidate();
    }

    /**
     * setStrokeWidth
     *
     * @param width view stroke width.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }
}
