// Stand-in for the quick-card renderer's BaseProcessor (outside library, not served).
package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import com.huawei.quickcard.framework.processor.PropertyProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * Base of the image attribute processors: the image view is its own host.
 */
public abstract class BaseProcessor implements PropertyProcessor<ImageView> {
    @Override
    public boolean isImmediate() {
        return true;
    }

    /**
     * Does nothing for an image view that is not an IImageHost.
     */
    @Override
    public void setProperty(ImageView view, String name, QuickCardValue value) {
        if (view instanceof IImageHost) {
            setProperty(view, (IImageHost) view, name, value);
        }
    }

    protected abstract void setProperty(ImageView view, IImageHost imageView, String name,
        QuickCardValue value);

    /**
     * True for a "data:image/...;base64,..." source.
     */
    protected boolean isBase64Img(String src) {
        return src != null && src.startsWith("data:image/") && src.contains(";base64,");
    }
}
