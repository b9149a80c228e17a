package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A UBB tag pair, [tag]text[/tag]: its text under a new span of the style ([i] italic), or nothing
 * when there is no style ([img]fileId[/img], whose picture shows under the text).
 */
public class UbbTagRule extends TextRule {
    private final Pattern pattern;

    private final Supplier<Object> style;

    /**
     * UbbTagRule
     *
     * @param tag the tag name, e.g. "i"
     * @param style makes the span of the text, or null to leave the text out
     */
    public UbbTagRule(String tag, Supplier<Object> style) {
        this.pattern = Pattern.compile("\\[" + tag + "\\](.*?)\\[/" + tag + "\\]", Pattern.DOTALL);
        this.style = style;
    }

    @Override
    public TextRange match(String text) {
        Matcher matcher = pattern.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String inner = style == null ? "" : matcher.group(1);
        return new TextRange(matcher.start(), matcher.end()) {
            @Override
            public SpannableString buildSpan(Context context, String content) {
                SpannableString span = new SpannableString(inner);
                if (style != null) {
                    span.setSpan(style.get(), 0, inner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return span;
            }
        };
    }
}
