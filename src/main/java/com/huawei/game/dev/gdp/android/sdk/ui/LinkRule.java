package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A link, [link=key_id]text[/link], as TopicLinkSpan writes it; key 0 is a topic link to topic id.
 */
public class LinkRule extends TextRule {
    private static final Pattern PATTERN = Pattern.compile("\\[link=([^_\\]]*)_([^\\]]*)\\](.*?)\\[/link\\]",
        Pattern.DOTALL);

    @Override
    public TextRange match(String text) {
        Matcher matcher = PATTERN.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        LinkSpanProvider link = new LinkSpanProvider(matcher.start(), matcher.end());
        link.setTag(matcher.group(1));
        link.setUrl(matcher.group(2));
        return link;
    }
}
