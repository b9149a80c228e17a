/*
 * Converts image options between the flexible-layout ImageOptions and the quick-card ImageOptions.
 * Either constructor fills this object's own fields: url, a cache flag inverted between skipCache
 * and enableCache, placeholder, size and clip rect. getQuickCardOptions returns the quick-card
 * options passed to the constructor, or builds them once from those fields and caches them. The
 * static helpers convert lengths: only PERCENT keeps its unit, any other unit becomes DEFAULT or
 * DP, and a null value becomes 0.
 */
package com.huawei.qcardsupport;

import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.huawei.flexiblelayout.services.imageloader.ImageOptions;
import com.huawei.flexiblelayout.services.imageloader.Length;
import com.huawei.quickcard.framework.unit.LengthUnit;
import com.huawei.quickcard.framework.unit.LengthValue;
import com.huawei.quickcard.views.image.extension.ClipRect;

public class QCardImageOptions extends ImageOptions {

    /**
     * Set by the quick-card constructor or by the first getQuickCardOptions call. Setters called
     * on this object after that are not reflected in it.
     */
    private com.huawei.quickcard.views.image.extension.ImageOptions quickCardOptions;

    public QCardImageOptions(ImageOptions options) {
        setUrl(options.getUrl());
        setSkipCache(options.isSkipCache());
        setPlaceholder(options.getPlaceholder());

        int[] size = options.getSize();
        if (size != null) {
            // The size array is read as width then height, and the clip rect as left, top, right,
            // bottom, matching the order toFlexClipRect produces.
            setSize(size[0], size[1]);
        }

        Length[] rect = options.getClipRect();
        if (rect != null) {
            setClipRect(rect[0], rect[1], rect[2], rect[3]);
        }
    }

    public QCardImageOptions(com.huawei.quickcard.views.image.extension.ImageOptions options) {
        this.quickCardOptions = options;

        setUrl(options.getUrl());
        setSkipCache(!options.isEnableCache());
        Pair<String, Drawable> pair = options.getPlaceHolder();
        // The placeholder is copied only when the pair carries a drawable, and the pair's string
        // part is dropped.
        if (pair != null && pair.second != null) {
            setPlaceholder(pair.second);
        }
        setSize(options.getWidth(), options.getHeight());

        Length[] rect = toFlexClipRect(options.getClipRect());
        if (rect != null) {
            setClipRect(rect[0], rect[1], rect[2], rect[3]);
        }
    }

    /**
     * Example: PERCENT maps to PERCENT. Every other quick-card unit maps to DEFAULT.
     */
    static Length.Unit toFlexUnit(LengthUnit unit) {
        if (unit == LengthUnit.PERCENT) {
            return Length.Unit.PERCENT;
        }
        return Length.Unit.DEFAULT;
    }

    static Length toFlexLength(LengthValue value) {
        if (value != null) {
            return Length.make(value.value, toFlexUnit(value.unit));
        }
        // A missing value becomes 0 in the DEFAULT unit.
        return Length.make(0, Length.Unit.DEFAULT);
    }

    static LengthUnit toQuickCardUnit(Length.Unit unit) {
        if (unit == Length.Unit.PERCENT) {
            return LengthUnit.PERCENT;
        }
        // Example: DEFAULT, or any other non-PERCENT unit, maps to DP.
        return LengthUnit.DP;
    }

    static LengthValue toQuickCardValue(Length length) {
        if (length != null) {
            return new LengthValue(length.value, toQuickCardUnit(length.unit));
        }
        return new LengthValue(0, LengthUnit.DP);
    }

    static ClipRect toQuickCardClipRect(Length[] rect) {
        if (rect != null) {
            return new ClipRect(toQuickCardValue(rect[0]), toQuickCardValue(rect[1]),
                    toQuickCardValue(rect[2]), toQuickCardValue(rect[3]));
        }
        return null;
    }

    static Length[] toFlexClipRect(ClipRect rect) {
        if (rect != null) {
            return new Length[]{toFlexLength(rect.getLeft()), toFlexLength(rect.getTop()),
                    toFlexLength(rect.getRight()), toFlexLength(rect.getBottom())};
        }
        return null;
    }

    public com.huawei.quickcard.views.image.extension.ImageOptions getQuickCardOptions() {
        if (quickCardOptions == null) {
            quickCardOptions = new com.huawei.quickcard.views.image.extension.ImageOptions();
            quickCardOptions.setUrl(getUrl());
            quickCardOptions.setEnableCache(!isSkipCache());
            // The placeholder drawable is wrapped in a pair because the quick-card options store
            // it that way.
            quickCardOptions.setPlaceHolder(Pair.create("", getPlaceholder()));

            int[] size = getSize();
            if (size != null) {
                quickCardOptions.setWidth(size[0]);
                quickCardOptions.setHeight(size[1]);
            }

            // With no clip rect here, the quick-card clip rect is left unset.
            ClipRect rect = toQuickCardClipRect(getClipRect());
            if (rect != null) {
                quickCardOptions.setClipRect(rect);
            }
        }
        return quickCardOptions;
    }
}
