/*
 * Image view that crops its picture to fill its bounds and then strokes a faint outline over it.
 * The constructor sets up the paint once, and onDraw draws the frame after the image.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A post picture with a thin outline, so a light picture keeps its edge on a light card.
 */
public class GdpForumLineImageView extends AppCompatImageView {
    private static final int LINE_COLOR = 0x1A000000;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GdpForumLineImageView(Context context) {
        this(context, null);
    }

    public GdpForumLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(LINE_COLOR);
        // The width is half the density, with a floor of one pixel: density 3 gives 1.5 px, and
        // density 1.5 gives 0.75, which is raised to 1 px.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke straddles the rectangle's edge, so insetting by half its width keeps the whole
        // line inside the view.
        float half = linePaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, linePaint);
    }
}
