package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.SpannableString;

import com.huawei.secure.android.common.util.SafeString;

/**
 * TextRange
 *
 * <p>
 * This class holds a start and an end position of a text range
 */
public class TextRange extends TextRule implements Comparable<TextRange> {
    private final int start;
    private final int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public SpannableString buildSpan(final Context context, final String content) {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * compare
     *
     * <p>
     * orders text ranges by their start position
     */
    @Override
    public int compareTo(TextRange o) {
        // Equal objects compare as 0, and otherwise ranges are ordered by start. For example, a
        // start of 3 against a start of 7 gives -4. Two unequal ranges with the same start also
        // give 0.
        if (this.equals(o)) {
            return 0;
        }
        return this.start - o.start;
    }

    /**
     * Returns the text between the first "]" and the last "[",
     * for example "broadcast" in "[link]broadcast[/link]"; null if there is no "[" after the first character
     */
    protected static String extractBracketText(String text) {
        // With no "]", startPosition is 0, so text is taken from the beginning. For example, "a[b"
        // gives "a". A "[" only at index 0 counts as absent.
        int startPosition = text.indexOf("]") + 1;
        int endPosition = text.lastIndexOf("[");
        if (endPosition > 0) {
            return SafeString.substring(text, startPosition, endPosition);
        }
        return null;
    }
}
