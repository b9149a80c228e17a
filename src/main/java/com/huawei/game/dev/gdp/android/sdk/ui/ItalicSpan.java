/*
 * A StyleSpan, italic by default, that also acts as a SpanFormatter, rendering a substring wrapped
 * in [i] and [/i] markers whatever style it was built with.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.huawei.secure.android.common.util.SafeString;

public class ItalicSpan extends StyleSpan implements SpanFormatter {

    public ItalicSpan() {
        this(Typeface.ITALIC);
    }

    public ItalicSpan(int style) {
        super(style);
    }

    @Override
    public String format(String input, int start, int end) {
        // Wraps the text from start to end in [i]...[/i].
        return "[i]" + SafeString.substring(input, start, end) + "[/i]";
    }
}
