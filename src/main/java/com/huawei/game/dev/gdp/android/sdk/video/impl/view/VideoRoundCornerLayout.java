/*
 * Lays out children in a RelativeLayout with rounded corners, an optional stroke border and
 * optional clipping of its own background. Corner radii come from XML attributes, where each
 * corner falls back to a shared value, or from setRadius. onSizeChanged and setRadius rebuild
 * clipPath as a rounded rectangle inside the padding. dispatchDraw draws the children into an
 * offscreen layer, strokes the path, then masks the layer to the path before restoring it. On API
 * 27 and below the mask keeps the path area with DST_IN. On newer platforms it erases the area
 * outside the path with DST_OUT. draw adds a canvas clip to the path when clip_background is set.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl.view;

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

public class VideoRoundCornerLayout extends RelativeLayout {
    private static final String TAG = "VideoRoundCornerLayout";

    /**
     * Eight values in x, y pairs, ordered top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect expects.
     */
    private final float[] cornerRadii = new float[8];

    private Path clipPath;

    private Paint strokePaint;

    private RectF bounds;

    private int strokeWidth;

    private int strokeColor;

    private boolean clipBackground;

    public VideoRoundCornerLayout(Context context) {
        this(context, null);
    }

    public VideoRoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Without attributes, strokeWidth stays 0, so no border is drawn, and all radii stay 0. A
     * RuntimeException keeps the values read before it and leaves the rest at their defaults.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GdpVideoRoundCornerLayout);
            try {
                strokeWidth = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_stroke_width,
                    getResources().getDimensionPixelSize(R.dimen.gdp_videokit_card_stroke_width));

                // Shared fallback radius. For example, round_corner 8px with round_corner_top_left
                // 16px gives 16 at the top-left and 8 at the other three corners.
                int roundCorner = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner, 0);

                strokeColor = ta.getColor(R.styleable.GdpVideoRoundCornerLayout_stroke_color,
                    getResources().getColor(R.color.gdp_color_card_stroke_normal));

                int roundCornerTL
                    = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_top_left,
                        roundCorner);
                int roundCornerTR
                    = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_top_right,
                        roundCorner);
                int roundCornerBL
                    = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_bottom_left,
                        roundCorner);
                int roundCornerBR
                    = ta.getDimensionPixelSize(R.styleable.GdpVideoRoundCornerLayout_round_corner_bottom_right,
                        roundCorner);
                clipBackground = ta.getBoolean(R.styleable.GdpVideoRoundCornerLayout_clip_background, false);

                // The chained assignment gives each corner equal x and y radii.
                cornerRadii[1] = cornerRadii[0] = roundCornerTL;
                cornerRadii[3] = cornerRadii[2] = roundCornerTR;
                cornerRadii[5] = cornerRadii[4] = roundCornerBR;
                cornerRadii[7] = cornerRadii[6] = roundCornerBL;
            } catch (RuntimeException e) {
                Logger.d(TAG, "VideoRoundCornerLayout initAttrs() RuntimeException");
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }

        // Created outside the attrs branch so views built in code still have a path, paint and
        // bounds.
        clipPath = new Path();

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        bounds = new RectF();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer confines the masking xfermodes below to this view's pixels, and
        // restore composites the result.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);
        // A stroke is centred on the path, so only the half inside the path survives the masking
        // step.
        if (strokeWidth > 0 && strokePaint != null) {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            if (clipPath != null) {
                canvas.drawPath(clipPath, strokePaint);
            }
        }

        // The mask depends on an opaque fill, so the paint is reset to white FILL before masking.
        if (strokePaint != null) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.FILL);
        }
        // DST_IN keeps layer pixels only where the filled path is drawn.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (strokePaint != null) {
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                if (clipPath != null) {
                    canvas.drawPath(clipPath, strokePaint);
                }
            }
        } else {
            // Newer platforms: erase everything outside the rounded path
            if (strokePaint != null) {
                // DST_OUT clears layer pixels wherever the source draws. Drawing the full
                // rectangle minus the path therefore erases only the corners outside it.
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                Path path = new Path();
                float w = 0.0F;
                float h = 0.0F;
                if (bounds != null) {
                    w = bounds.width();
                    h = bounds.height();
                }
                path.addRect(0.0F, 0.0F, w, h, Path.Direction.CW);
                if (clipPath != null) {
                    path.op(clipPath, Path.Op.DIFFERENCE);
                }
                canvas.drawPath(path, strokePaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip covers the background drawable and, through super.draw, the children as well.
        if (clipBackground) {
            canvas.save();
            if (clipPath != null) {
                canvas.clipPath(clipPath);
                super.draw(canvas);
                canvas.restore();
            }
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // bounds covers the whole view, while the path is inset by padding. For example, a 200x100
        // view with 10px padding gives bounds 0,0,200,100 and a path rectangle of 10,10,190,90.
        if (this.bounds != null) {
            this.bounds.set(0.0F, 0.0F, (float) w, (float) h);
        }
        RectF rectF = new RectF();
        rectF.left = (float) getPaddingLeft();
        rectF.top = (float) getPaddingTop();
        rectF.right = (float) (w - getPaddingRight());

        rectF.bottom = (float) (h - getPaddingBottom());

        if (clipPath != null) {
            clipPath.reset();
            clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        }
    }

    /**
     * Applies one radius to all eight values and rebuilds the path from the current size.
     * onSizeChanged keeps these radii when the size changes later.
     */
    public void setRadius(int radius) {
        Arrays.fill(cornerRadii, radius);
        if (clipPath != null) {
            clipPath.reset();
            clipPath.addRoundRect(new RectF((float) getPaddingLeft(), (float) getPaddingTop(),
                (float) (getWidth() - getPaddingRight()), (float) (getHeight() - getPaddingBottom())),
                cornerRadii, Path.Direction.CW);
        }
        invalidate();
    }
}
