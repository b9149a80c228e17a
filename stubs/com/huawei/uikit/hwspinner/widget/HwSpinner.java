// Stand-in for the uikit HwSpinner (outside library, not served).
package com.huawei.uikit.hwspinner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/** A Spinner; the list shadow flag is kept but not drawn. */
public class HwSpinner extends Spinner {
    private boolean listShadowEnabled;

    public HwSpinner(Context context) {
        super(context);
    }

    public HwSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListShadowEnabled(boolean enabled) {
        listShadowEnabled = enabled;
    }
}
