/*
 * Adds a colour and/or typeface span to every literal match of a search string in the view's
 * current text, with optional case-insensitive matching. The Highlightable setters only store
 * settings, and nothing changes on screen until applyHighLight runs. That method must be called
 * after the text is set, because it reads the existing text, spans a copy of it and sets the copy
 * back.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighLightTextView extends TextView implements Highlightable {

    private boolean caseInSensitive;

    private int highLightColor;
    private String highLightTypeface;
    private String highLightText;

    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pattern.quote makes the search text match literally, so characters such as '.' or '(' in a
     * key are not read as regex syntax; the flag only sets case sensitivity.
     */
    private Pattern getSearchKeyPattern() {
        Pattern pattern;
        if (caseInSensitive) {
            pattern = Pattern.compile(Pattern.quote(highLightText), Pattern.CASE_INSENSITIVE);
        } else {
            pattern = Pattern.compile(Pattern.quote(highLightText));
        }
        return pattern;
    }

    /**
     * assign Highlight.
     */
    public void applyHighLight() {
        if (TextUtils.isEmpty(getText().toString())) {
            return;
        }

        if (TextUtils.isEmpty(highLightText)) {
            return;
        }

        // A colour of 0 counts as "no colour". With neither a colour nor a typeface there is
        // nothing to apply.
        if (highLightColor == 0 && TextUtils.isEmpty(highLightTypeface)) {
            return;
        }

        // Spans are added to a copy of the current text, so spans it already holds are kept. On a
        // matching error the copy is still set back with whatever spans were added before the
        // failure.
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder(getText());
        try {
            Pattern keyWordPattern = getSearchKeyPattern();

            Matcher matcher = keyWordPattern.matcher(getText());
            // Each non-overlapping match gets its own spans: for the text "abcabc" and the key
            // "bc", spans cover 1–3 and 4–6.
            while (matcher.find()) {
                if (highLightColor != 0) {
                    spannableTitle.setSpan(new ForegroundColorSpan(highLightColor), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(highLightTypeface)) {
                    spannableTitle.setSpan(new TypefaceSpan(highLightTypeface), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            Logger.error(HighLightTextView.class.getSimpleName(), "match search key error.");
        }
        setText(spannableTitle);
    }

    @Override
    public void setCaseInSensitive(boolean isCaseInSensitive) {
        caseInSensitive = isCaseInSensitive;
    }

    @Override
    public void setTextHighLightColor(int colorResId) {
        // The argument is a colour resource id, resolved here to a colour value; a resolved value
        // of 0 is later treated as no colour.
        highLightColor = getResources().getColor(colorResId);
    }

    @Override
    public void setTextHighLightTypeface(String highLightTypeface) {
        this.highLightTypeface = highLightTypeface;
    }

    @Override
    public void setTextToHighLight(String textToHighlight) {
        highLightText = textToHighlight;
    }
}
