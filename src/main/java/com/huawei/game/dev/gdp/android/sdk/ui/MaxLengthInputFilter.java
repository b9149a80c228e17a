package com.huawei.game.dev.gdp.android.sdk.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a text within a number of characters, and tells the listener when input was cut.
 */
public class MaxLengthInputFilter extends InputFilter.LengthFilter {
    private final PublishPageListener listener;

    /**
     * MaxLengthInputFilter
     *
     * @param maxLength most characters allowed
     * @param listener told when typed or pasted text did not fit
     */
    public MaxLengthInputFilter(int maxLength, PublishPageListener listener) {
        super(maxLength);
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // null keeps the input as it is; anything else means it was cut.
        if (result != null && listener != null) {
            listener.onWordLimitWarning();
        }
        return result;
    }
}
