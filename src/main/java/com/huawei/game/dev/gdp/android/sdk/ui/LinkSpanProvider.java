/*
 * Text range that renders a link as a space, a 16dp link icon, a space, the bracketed text and a
 * trailing space, with a click span that carries url and tag. Only tag "0" produces content. Any
 * other tag, a null tag, or text with no extractable bracket text yields an empty SpannableString.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.huawei.game.dev.gdp.android.sdk.R;

public class LinkSpanProvider extends TextRange {
    private String url;

    private String tag;

    public LinkSpanProvider(int type, int whole) {
        super(type, whole);
    }

    @Override
    public SpannableString buildSpan(Context context, String originalText) {
        String tag = getTag();
        if ("0".equals(tag)) {
            String text = extractBracketText(originalText);
            if (text != null) {
                text = text + " ";
            }
            if (text != null) {
                // Index 1 holds the "*" that the icon span replaces; e.g. bracket text "abc" gives
                // " * abc " of length 7.
                String target = " * " + text;
                SpannableString spannableString = new SpannableString(target);
                Drawable drawable = AppContextHolder.getInstance().getContext().getResources()
                    .getDrawable(R.drawable.gdp_forum_ic_link);
                // The icon is 16dp converted to pixels, and its bounds are set before wrapping
                // because the span measures width from them.
                int iconSize = ScreenUtils.dpToPx(AppContextHolder.getInstance().getContext(), 16);
                drawable.setBounds(0, 0, iconSize, iconSize);
                VerticalCenteredImageSpan verticalSpan = new VerticalCenteredImageSpan(drawable);
                // The image span covers only index 1, the "*" placeholder.
                spannableString.setSpan(verticalSpan, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The click span runs from 0 to length minus 1, so the trailing space is not
                // clickable; for " * abc " it covers indices 0 to 5.
                spannableString.setSpan(new TopicLinkSpan(context, getUrl(), tag), 0,
                    spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
        return new SpannableString("");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Equality and hash come from TextRange, so url and tag play no part.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
