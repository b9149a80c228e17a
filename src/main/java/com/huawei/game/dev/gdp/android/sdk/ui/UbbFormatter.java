/*
 * Converts between plain text and styled text. formatText scans the text with a list of rules,
 * each returning a match or null, and takes the first match in sorted order. It appends the text
 * before that match and a span built for it, then repeats on the rest of the text. formatEditText
 * goes the other way, writing each formatting span of an EditText back out through its format
 * method. The default rules cover mentions, links, emoji, an "i" tag with italics and an "img" tag
 * with no span factory.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.widget.EditText;

import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * UBB规则类
 *
 */
public class UbbFormatter {

    /**
     * Fixed-size shared list; callers get a copy of it through getRules.
     */
    private static final List<TextRule> rules =
            Arrays.asList(new MentionRule(), new LinkRule(), new EmojiRule(), new UbbTagRule("i", ItalicSpan::new),
                    new UbbTagRule("img", null));

    /**
     * format function
     *
     * @param context context
     * @param text    text
     * @param rules   rules
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder formatText(Context context, String text, List<TextRule> rules) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null || text.isEmpty()) {
            return builder;
        }

        if (rules == null || rules.isEmpty()) {
            builder.append(text);
            return builder;
        }

        List<TextRange> matches = new ArrayList<>();
        // Example: in a 10-character text whose first match spans 3..8, characters 0..3 are
        // appended as they are, the span for 3..8 follows, and the loop continues on characters
        // 8..10.
        do {
            // Rules that find nothing are removed from the list passed in, so later passes re-run
            // only the rules that matched.
            collectMatches(text, rules, matches);

            if (matches.size() == 0) {
                builder.append(text);
                break;
            }

            Collections.sort(matches);

            TextRange match = matches.get(0);

            // append prev text
            builder.append(SafeString.substring(text, 0, match.getStart()));

            CharSequence span =
                    match.buildSpan(context, SafeString.substring(text, match.getStart(), match.getEnd()));

            // When a rule builds no span for its match, the matched text is kept unstyled.
            if (span == null) {
                span = SafeString.substring(text, match.getStart(), match.getEnd());
            }

            // append match
            builder.append(span);

            // next loop
            text = SafeString.substring(text, match.getEnd());
        } while (!text.isEmpty());

        return builder;
    }

    /**
     * format the edittext to String
     *
     * @param edittext edittext
     * @return StringBuilder
     */
    public static StringBuilder formatEditText(EditText edittext) {
        String originContent = edittext.getText().toString();
        Editable editable = edittext.getText();
        CharacterStyle[] spans = editable.getSpans(0, edittext.getText().toString().length(), CharacterStyle.class);
        StringBuilder builder = new StringBuilder();

        int last = 0;
        try {
            for (CharacterStyle span : spans) {
                // Image spans are skipped, and the text between formatting spans is copied from
                // the original.
                if (span != null && !(span instanceof VerticalCenteredImageSpan)) {
                    int start = edittext.getText().getSpanStart(span);
                    int end = edittext.getText().getSpanEnd(span);
                    builder.append(SafeString.substring(originContent, last, start));
                    // A SpanFormatter writes its own source text and moves the cursor past its
                    // span; any other style only moves the cursor to the span's start.
                    if (span instanceof SpanFormatter) {
                        builder.append(((SpanFormatter) span).format(originContent, start, end));
                        last = end;
                    } else {
                        last = start;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("UbbContentFormat", "formatContentString error");
        }
        // Runs even after an error, appending the remaining original text from the last cursor
        // position.
        builder.append(SafeString.substring(originContent, last));
        return builder;
    }

    /**
     * getRules
     *
     * @return List
     */
    public static List<TextRule> getRules() {
        // Returns a fresh ArrayList, so formatText may remove entries from it without touching the
        // shared list.
        return new ArrayList<>(rules);
    }

    private static void collectMatches(String text, List<TextRule> rules, List<TextRange> matches) {
        matches.clear();
        Iterator<TextRule> iterator = rules.iterator();
        while (iterator.hasNext()) {
            TextRange match = iterator.next().match(text);
            if (match != null) {
                matches.add(match);
            } else {
                iterator.remove();
            }
        }
    }
}
