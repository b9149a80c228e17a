/*
 * Applies theme colors and backgrounds taken from AppContext to views: text color, tinted icon
 * backgrounds, and page backgrounds. Page backgrounds try three sources in order: a cached bitmap
 * from BitmapUtils, then an image loaded with Glide from the configured URL, then a solid color.
 * Text and icon methods share one rule: when dark mode is requested and the app is in landscape,
 * they use the raw resource instead of AppContext's text color. Each method that needs a Context
 * returns early with a warning when none is available.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * Theme color helpers for icons, text and page backgrounds
 */
public class DrawableColorUtils {

    /**
     * add with alpha
     */
    public static int withAlpha(int argbColor, int alpha) {
        // Rebuilds the color from its HSV form with the given alpha, so the source alpha is
        // dropped; for example opaque red 0xFFFF0000 with alpha 0x80 gives hsv {0, 1, 1} and
        // returns 0x80FF0000.
        float[] hsv = new float[3];
        Color.colorToHSV(argbColor, hsv);
        return Color.HSVToColor(alpha, hsv);
    }

    public static void resetBackground() {
        BitmapUtils.recycleCachedBitmap();
    }

    /**
     * set text color
     */
    public static void applyTextColor(Context context, TextView textView, boolean useThemeDarkMode) {
        // Only the context is checked here; the text view is dereferenced without a check.
        if (context == null) {
            Logger.w("DrawableColorUtils", "set backIcon background context is null");
            return;
        }
        // The resource color is used only when both the flag is set and the app is in landscape;
        // otherwise the string from AppContext goes through Color.parseColor, which throws
        // IllegalArgumentException on an unparseable value.
        int colorInt = useThemeDarkMode && AppContext.getInstance().isLandscape()
            ? context.getResources().getColor(R.color.gdp_color_primary)
            : Color.parseColor(AppContext.getInstance().getTextColor());
        textView.setTextColor(colorInt);
    }

    /**
     * set page background
     *
     * @param view
     */
    public static void applyPageBackground(final View view) {
        // The context comes from AppContextHolder rather than from the view, so a null holder
        // context skips the update even when the view itself is attached.
        final Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            Logger.w("DrawableColorUtils", "set page background context is null");
            return;
        }
        // A cached bitmap wins and is shown at once, with no network load.
        Bitmap bitmap = BitmapUtils.getCachedBitmap();
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            view.setBackground(drawable);
            return;
        }
        String bgUrl = AppContext.getInstance().getBackgroundUrl();
        // TextUtils.isEmpty treats null as empty, so a missing URL falls through to the solid
        // color; otherwise Glide shows the placeholder and center-crops until the image arrives.
        if (!TextUtils.isEmpty(bgUrl)) {
            ((RequestBuilder<Bitmap>) Glide.with(context).asBitmap()
                    .placeholder(R.drawable.gdp_placeholder_base_right_angle).centerCrop())
                    .load(bgUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource == null) {
                                return;
                            }
                            // The loaded bitmap is cropped to the screen before it is wrapped, so
                            // the view gets the cropped copy.
                            resource = BitmapUtils.cropToScreen(resource);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
                            view.setBackground(bitmapDrawable);
                        }
                    });
        } else {
            // The false argument selects which background color AppContext returns; this runs only
            // when no cached bitmap and no URL exist.
            view.setBackgroundColor(Color.parseColor(AppContext.getInstance().getBackgroundColor(false)));
        }
    }

    /**
     * set backIcon background tint
     *
     * @param imageView
     * @param drawableResId
     * @param useThemeDarkMode
     */
    public static void applyBackgroundIcon(ImageView imageView, int drawableResId, boolean useThemeDarkMode) {
        // 0xFF keeps the tint fully opaque.
        applyBackgroundIconWithAlpha(imageView, drawableResId, useThemeDarkMode, 0xFF);
    }

    /**
     * set backIcon background tint with alpha
     *
     * @param imageView
     * @param drawableResId
     * @param useThemeDarkMode
     * @param alpha
     */
    public static void applyBackgroundIconWithAlpha(ImageView imageView, int drawableResId, boolean useThemeDarkMode,
            int alpha) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            Logger.w("DrawableColorUtils", "set backIcon background context is null");
            return;
        }

        // In dark landscape mode the drawable is set as is, keeping its own colors; every other
        // case tints it with the theme text color.
        if (useThemeDarkMode && AppContext.getInstance().isLandscape()) {
            imageView.setBackgroundResource(drawableResId);
        } else {
            // If the resource cannot be loaded, the view keeps whatever background it had.
            Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
            if (drawable == null) {
                return;
            }
            int colorInt = Color.parseColor(AppContext.getInstance().getTextColor());
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable = drawable.mutate();
            drawable.setTint(withAlpha(colorInt, alpha));
            imageView.setBackground(drawable);
        }
    }
}
