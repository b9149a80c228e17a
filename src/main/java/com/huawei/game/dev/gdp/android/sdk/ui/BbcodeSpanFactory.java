/*
 * Builds a bold SpannableString for a text range: buildSpan takes the bracketed text that
 * TextRange.extractBracketText returns and bolds all of it. It returns null when nothing is
 * extracted.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.SpannableString;

public class BbcodeSpanFactory extends TextRange {
    public BbcodeSpanFactory(int start, int end) {
        super(start, end);
    }

    @Override
    public SpannableString buildSpan(Context context, String str) {
        SpannableString spannableString = null;
        String sourceText = TextRange.extractBracketText(str);
        if (sourceText != null) {
            BoldSpan span = new BoldSpan();
            spannableString = new SpannableString(sourceText);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the span
            // is not bolded.
            spannableString.setSpan(span, 0, sourceText.length(), 33);
        }
        return spannableString;
    }

    /**
     * Equality and hashing are left to TextRange, so two factories compare by what TextRange
     * compares.
     */
    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
