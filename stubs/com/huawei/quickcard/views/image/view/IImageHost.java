// Stand-in for the quick-card renderer's IImageHost (outside library, not served).
package com.huawei.quickcard.views.image.view;

import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.huawei.quickcard.framework.unit.LengthValue;

/**
 * The image component that image attribute processors configure.
 */
public interface IImageHost {
    /**
     * The placeholder kept for key, as (key, drawable); null when none is kept.
     */
    Pair<String, Drawable> getPlaceHolder(String key);

    void setPlaceHolder(String key, Drawable placeHolder);

    void setSrc(String src);

    void enableCache(boolean enable);

    void setNetworkEnhance(boolean networkEnhance);

    void setClipX(LengthValue clipX);

    void setClipY(LengthValue clipY);
}
