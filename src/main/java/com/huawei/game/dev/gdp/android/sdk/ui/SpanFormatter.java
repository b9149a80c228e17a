package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * A span of the post editor that writes its text back as UBB markup.
 */
public interface SpanFormatter {
    /**
     * The markup of the span's text.
     *
     * @param text the whole text of the editor
     * @param start start of the span in text
     * @param end end of the span in text
     * @return the span's text wrapped in its UBB tags
     */
    String format(String text, int start, int end);
}
