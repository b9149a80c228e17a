/*
 * Image view that paints a state-aware mask drawable over its content. The round kind and corner
 * type come from XML attributes or setters, and onAttachedToWindow picks the matching mask
 * selector from them. dispatchDraw stretches the mask over the whole view after the image has
 * drawn. drawableStateChanged forwards the view's state, such as pressed, so the selector can
 * switch images.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

/**
 * 带Mask的ImageView
 */
public class GdpMaskImageView extends AppCompatImageView {
    protected Drawable maskDrawable;
    /**
     * 1 turns on the rounded masks; any other value uses the normal mask, whatever cornerType is.
     */
    protected int roundKind = 0;
    /**
     * When roundKind is 1, values 0 to 6 each pick a rounded mask, and any other value falls back
     * to the normal mask.
     */
    private int cornerType = 0;
    private Context mContext;

    public GdpMaskImageView(Context context) {
        super(context);
        mContext = context;
        applyAttributes(null);
    }

    public GdpMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        applyAttributes(attrs);
    }

    public GdpMaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Every constructor makes the view clickable, so touches produce pressed states for the
        // mask selector.
        setClickable(true);
        if (attrs != null) {
            // Both attributes default to 0, which, with roundKind 0, means the normal mask.
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                    R.styleable.gdp_mask_view);
            try {
                roundKind = typedArray.getInt(
                        R.styleable.gdp_mask_view_gdp_round_type, 0);
                cornerType = typedArray.getInt(
                        R.styleable.gdp_mask_view_gdp_corner_type, 0);
            } catch (Exception ee) {
                Logger.warn("GdpMaskImageView", ee.toString());
            } finally {
                // Recycled in finally, so the typed array is released even when reading an
                // attribute fails.
                typedArray.recycle();
            }
        }
    }

    /**
     * Called from onAttachedToWindow, so changes made by the setters take effect at the next
     * attach; each call replaces the earlier mask.
     */
    protected void loadMaskDrawable() {
        Drawable normalDrawable;
        if (1 == roundKind) {
            if (cornerType == 0) {
                normalDrawable = getResources().getDrawable(
                        R.drawable.gdp_mask_image_allround_small_selector);
            } else if (cornerType == 1) {
                normalDrawable = getResources().getDrawable(
                        R.drawable.gdp_mask_image_allround_medium_selector);
            } else if (cornerType == 2) {
                normalDrawable = getResources().getDrawable(
                        R.drawable.gdp_mask_image_allround_big_selector);
            } else if (cornerType == 3) {
                normalDrawable = getResources().getDrawable(
                        R.drawable.gdp_mask_image_allround_smaller_selector);
            } else if (cornerType == 4) {
                normalDrawable = getResources().getDrawable(
                        R.drawable.gdp_mask_image_allround_bigger_selector);
            } else if (cornerType == 5) {
                normalDrawable = getResources().getDrawable(
                        R.drawable.gdp_mask_image_allround_appicon_selector);
            } else if (cornerType == 6) {
                normalDrawable = getResources().getDrawable(
                        R.drawable.gdp_mask_image_allround_user_head_selector);
            } else {
                normalDrawable = getResources().getDrawable(
                        R.drawable.gdp_mask_image_normal_selector);
            }

        } else {
            normalDrawable = getResources().getDrawable(
                    R.drawable.gdp_mask_image_normal_selector);
        }
        maskDrawable = normalDrawable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn before the first attach, and the layout editor preview never draws the
        // mask.
        if (null == maskDrawable) {
            return;
        }
        if (isInEditMode()) {
            return;
        }
        // Bounds are reset on every draw, so the mask follows changes in size.
        maskDrawable.setBounds(0, 0, getWidth(), getHeight());
        maskDrawable.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        if (null != maskDrawable) {
            // Forwarding the state lets the selector switch drawables, and invalidate repaints
            // with the new one.
            maskDrawable.setState(getDrawableState());
            invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        loadMaskDrawable();
    }

    /**
     * Does not reload the mask; the new value is used the next time loadMaskDrawable runs.
     */
    public void setCornerType(int type) {
        cornerType = type;
    }

    public void setmRoundKind(int roundKind) {
        this.roundKind = roundKind;
    }

}
