/*
 * Moves the picture through a single Matrix. resetScale rebuilds the matrix from scratch (scale,
 * then centre), while the pinch, drag and double-tap handlers post changes onto it and applyMatrix
 * then pulls the picture back so it is centred or fills edge to edge. currentScale mirrors the
 * matrix's scale so gestures can clamp to the min and max; it stays correct only while every
 * change to the matrix goes through these methods. Gestures count only after setHasDrawable(true)
 * and while a drawable is set, and a reset waits until the view has a size, which is why
 * onSizeChanged repeats it.
 */
package com.huawei.game.dev.gdp.android.sdk.media.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the picture preview: the picture is centred at its origin scale, can be pinched
 * between the min and max scale and dragged, and a double tap switches between the origin scale and
 * the scale that fills the screen. Scales are relative to the drawable's own size.
 */
public class GdpScaleView extends AppCompatImageView {
    /**
     * Changes posted by the gesture handlers build up on this matrix; resetScale is the only place
     * that clears it.
     */
    private final Matrix imageMatrix = new Matrix();

    private final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    private float maxScale = 2.0f;

    private float minScale = 1.0f;

    /**
     * Target of a double tap made at the origin scale; it is clamped before use.
     */
    private float fillBigScale = 1.0f;

    /**
     * Used as the starting scale only when originScale is 0 or less.
     */
    private float fillSmallScale = 1.0f;

    private float originScale = 1.0f;

    /**
     * The scale currently in the matrix, kept in step so that each gesture can post only a ratio.
     */
    private float currentScale = 1.0f;

    private boolean hasDrawable;

    public GdpScaleView(Context context) {
        this(context, null);
    }

    public GdpScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping the product and posting only the ratio keeps the total in range; for
                // example, current 1.8, max 2 and a pinch factor of 1.5 give a target of 2 and a
                // posted factor of about 1.11.
                float target = clamp(currentScale * detector.getScaleFactor());
                float factor = target / currentScale;
                currentScale = target;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances run from the newer touch point back to the older one, so they
                // are negated to move the picture with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Being within 0.01 of the origin scale counts as being at it, so small float
                // drift from pinching does not break the toggle. For example, origin 1, fillBig 3
                // and max 2 zoom to 2, and a second double tap goes back to 1.
                float target = Math.abs(currentScale - originScale) < 0.01f ? clamp(fillBigScale) : originScale;
                float factor = target / currentScale;
                currentScale = target;
                imageMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is reported only once the detector has ruled out a double tap, and
                // is then passed on as a click.
                return performClick();
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setmFillBigScale(float fillBigScale) {
        this.fillBigScale = fillBigScale;
    }

    public void setmFillSmallScale(float fillSmallScale) {
        this.fillSmallScale = fillSmallScale;
    }

    /**
     * The scale the picture is shown at first; the view returns to it on reset.
     *
     * @param originScale scale
     */
    public void setOriginScale(float originScale) {
        this.originScale = originScale;
        // Resets right away so the new origin scale applies to the picture already shown.
        resetScale();
    }

    /**
     * Whether a picture is loaded; without one, gestures are ignored.
     *
     * @param hasDrawable boolean
     */
    public void setHasDrawable(boolean hasDrawable) {
        this.hasDrawable = hasDrawable;
        if (hasDrawable) {
            resetScale();
        }
    }

    /**
     * Shows the picture at the origin scale, centred.
     */
    public void resetScale() {
        Drawable drawable = getDrawable();
        // Without a drawable or a laid-out size there is nothing to centre; onSizeChanged and
        // setHasDrawable call this again later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        currentScale = clamp(originScale > 0 ? originScale : fillSmallScale);
        imageMatrix.reset();
        imageMatrix.postScale(currentScale, currentScale);
        // Centring offset; for example, a view 400 px wide and a 200 px image at scale 1.5 (300
        // px) give dx 50.
        float dx = (getWidth() - drawable.getIntrinsicWidth() * currentScale) / 2;
        float dy = (getHeight() - drawable.getIntrinsicHeight() * currentScale) / 2;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        resetScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture the view behaves as a plain image view.
        if (!hasDrawable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, so a pinch and a drag or tap can be recognised from the
        // same touch stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float clamp(float scale) {
        return Math.max(minScale, Math.min(maxScale, scale));
    }

    /**
     * Keeps the picture on screen: a side smaller than the view is centred, a larger one may not
     * leave a gap at its edges.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Mapping the drawable's rect through the matrix gives the picture's on-screen bounds
        // after the latest change.
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // For example, in a view 1000 wide, a picture 600 wide at left 100 should start at 200, so
        // dx is 100; a picture wider than the view whose left edge sits at 30 is shifted by -30 to
        // close the gap.
        if (bounds.width() <= getWidth()) {
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        // The correction is posted onto the same matrix, so the next gesture starts from the
        // corrected position.
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }
}
