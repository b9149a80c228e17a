/*
 * Finds the first run of emoji characters in a text and returns its range, with a span builder
 * that draws that run at 1.2 times the surrounding size.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A run of emoji, shown a little larger than the text around it.
 */
public class EmojiRule extends TextRule {
    /**
     * The character class also takes U+FE0F and the zero-width joiner U+200D, so joined emoji
     * sequences stay one run.
     */
    private static final Pattern PATTERN = Pattern.compile(
        "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]+");

    private static final float EMOJI_SCALE = 1.2f;

    @Override
    public TextRange match(String text) {
        Matcher matcher = PATTERN.matcher(text);
        if (!matcher.find()) {
            // Null signals that the text holds no emoji.
            return null;
        }
        return new TextRange(matcher.start(), matcher.end()) {
            @Override
            public SpannableString buildSpan(Context context, String content) {
                SpannableString span = new SpannableString(content);
                // The span covers all of content rather than the range's offsets.
                span.setSpan(new RelativeSizeSpan(EMOJI_SCALE), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }
        };
    }
}
