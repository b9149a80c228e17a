/*
 * Picks the placeholder drawable an image shows while its real picture is not yet displayed, from
 * the string value of the attribute. setProperty first asks the image host for a drawable already
 * stored under the same string and reuses it; only when none matches does createDrawable build
 * one. The chosen drawable, which may be null, is then handed back to the host together with its
 * key.
 */
package com.huawei.quickcard.views.image.processor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.huawei.quickcard.base.utils.ResourceUtils;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.views.image.ImageUtils;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * Placeholder attribute processor
 *
 */
public class AltAttribute extends BaseProcessor {
    /**
     * Light grey ARGB colour; used both for an empty placeholder and as the fallback when a colour
     * string cannot be parsed.
     */
    public static final int DEFAULT_ALT = 0xffeeeeee;

    @SuppressWarnings("unchecked")
    private Drawable loadDrawable(IImageHost imageView, String altStr, ImageView image) {
        Pair<String, Drawable> altPair = imageView.getPlaceHolder(altStr);
        // Reuse applies only when the stored key equals the requested string; a mismatch or a null
        // drawable falls through and a new one is built.
        if (altPair != null && TextUtils.equals(altPair.first, altStr)) {
            Drawable currentAlt = altPair.second;
            if (currentAlt != null) {
                return currentAlt;
            }
        }

        return createDrawable(altStr, image);
    }

    /**
     * Returns null for "blank", for strings ImageUtils treats as app images and for base64 strings
     * that do not decode to a bitmap; any other non-empty string is read as a colour.
     */
    private Drawable createDrawable(String placeholder, ImageView image) {
        if (TextUtils.isEmpty(placeholder)) {
            return new ColorDrawable(DEFAULT_ALT);
        }

        if (isBase64Img(placeholder)) {
            Bitmap base64Bmp = ResourceUtils.base64ToBitmap(placeholder);
            if (base64Bmp != null) {
                return new BitmapDrawable(image.getResources(), base64Bmp);
            }
            return null;
        }

        if ("blank".equals(placeholder) || ImageUtils.isAppImage(placeholder)) {
            return null;
        }

        // Unparseable colour text falls back to DEFAULT_ALT instead of failing.
        return new ColorDrawable(ResourceUtils.getColor(placeholder, DEFAULT_ALT));
    }

    @Override
    public QuickCardValue parseToValue(String name, Object valueObject) {
        return ParserHelper.parseToString(valueObject, null);
    }

    @Override
    protected void setProperty(ImageView view, IImageHost imageView, String name,
        QuickCardValue quickCardValue) {
        // The key is stored even when the drawable is null, so a later call with the same string
        // rebuilds rather than reuses it.
        Drawable altDrawable = loadDrawable(imageView, quickCardValue.getString(), view);
        imageView.setPlaceHolder(quickCardValue.getString(), altDrawable);
    }
}
