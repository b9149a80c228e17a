/*
 * A bold StyleSpan that can also write a slice of rich text, taken with SafeString.substring
 * between the two indices, back out wrapped in [b] and [/b] tags.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.huawei.secure.android.common.util.SafeString;

public class BoldSpan extends StyleSpan implements SpanFormatter {
    public BoldSpan() {
        this(Typeface.BOLD);
    }

    public BoldSpan(int style) {
        super(style);
    }

    @Override
    public String format(String richText, int startIndex, int endIndex) {
        return "[b]" + SafeString.substring(richText, startIndex, endIndex) + "[/b]";
    }
}
