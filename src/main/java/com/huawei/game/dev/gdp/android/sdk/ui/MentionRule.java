package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bold text, [b]name[/b], which the editor writes for mentioned names; shown in bold.
 */
public class MentionRule extends TextRule {
    private static final Pattern PATTERN = Pattern.compile("\\[b\\](.*?)\\[/b\\]", Pattern.DOTALL);

    @Override
    public TextRange match(String text) {
        Matcher matcher = PATTERN.matcher(text);
        return matcher.find() ? new BbcodeSpanFactory(matcher.start(), matcher.end()) : null;
    }
}
