package com.huawei.game.dev.gdp.android.sdk.ui;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.huawei.secure.android.common.util.SafeString;

public class ItalicSpan extends StyleSpan implements SpanFormatter {

    public ItalicSpan() {
        this(Typeface.ITALIC);
    }

    /**
     * The value is passed to StyleSpan as its style, so callers must give a Typeface style
     * constant, not a size.
     */
    public ItalicSpan(int fontSize) {
        super(fontSize);
    }

    @Override
    public String format(String input, int start, int length) {
        // Wraps the selected text in [i]...[/i]; start and length are passed to
        // SafeString.substring as given.
        return "[i]" + SafeString.substring(input, start, length) + "[/i]";
    }
}
