package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * A rule of UbbFormatter: finds the first piece of text it formats.
 */
public class TextRule {
    /**
     * The first match in the text; a plain rule matches nothing.
     *
     * @param text text to search
     * @return the match, which builds the span of its text, or null
     */
    public TextRange match(String text) {
        return null;
    }
}
