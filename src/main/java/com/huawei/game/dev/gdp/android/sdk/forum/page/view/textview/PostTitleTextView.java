/*
 * Shows a post title followed by an inline stamp image built from a tag list, optionally
 * highlighting a search key. setTitle drives everything: it builds a StampDrawable from the tags
 * and lays out the plain title in a StaticLayout at a width estimated from the screen. It then
 * trims the last visible line so the stamp fits beside it, or, when the title still has spare
 * lines, marks the stamp as not beside the title. composeDisplayText then joins the highlighted
 * title, an optional spacer image and the stamp image into one spannable. Highlight settings are
 * read during setTitle, so they must be set before it.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.StampDrawable;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.AlignedImageSpan;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.secure.android.common.util.SafeString;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostTitleTextView extends AppCompatTextView implements Highlightable {
    /**
     * Shared working builder: highlightText and highlightEllipsisTail add spans to whatever it
     * holds, using indices from text, so callers must first fill it with text.
     */
    private SpannableStringBuilder spannableBuilder;

    private String text = "";
    private List<String> tags;
    /**
     * Measurement layout of the plain title at getTextShowWidth; it is used for line ends and
     * ellipsis counts and is not what the view draws.
     */
    private StaticLayout layout;
    private StampDrawable stampView;
    /**
     * False for an empty title or when the stamp does not fit beside a last line that still has
     * spare lines below it; then no spacer is added and the stamp gets taller, offset bounds.
     */
    private boolean stampVisible = true;
    private int highLightColor;
    private String highLightText;
    private boolean caseInSensitive;
    private String highLightTypeface;
    private boolean needsVerticalOffset;
    private Paint.FontMetricsInt fontMetrics;
    private int stampMargin;
    private boolean stampFlag = false;
    /**
     * -1 (or any value up to 0) means not yet computed; see getTextViewWidth.
     */
    private int cachedTextViewWidth = -1;

    public PostTitleTextView(Context context) {
        super(context);
    }

    public PostTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds layout from the current text, and is called again after text is trimmed so that
     * later line queries see the trimmed text. On API 23+ the builder copies break strategy and
     * spacing and applies ellipsizing only for single-line titles; the older constructor sets
     * neither max lines nor ellipsizing.
     */
    private void rebuildLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                    text,
                    0,
                    text.length(),
                    this.getPaint(),
                    getTextShowWidth()
            ).setBreakStrategy(getBreakStrategy()).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(false)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL);
            if (getMaxLines() == 1) {
                builder.setMaxLines(getMaxLines());
                builder.setEllipsize(getEllipsize());
            }
            layout = builder.build();
        } else {
            layout = new StaticLayout(
                    text,
                    this.getPaint(),
                    getTextShowWidth(),
                    Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(),
                    getLineSpacingExtra(),
                    false
            );
        }
    }

    private SpannableString createStampSpan(Drawable d) {
        // Four placeholder characters carry one image span, so only the drawable shows. The height
        // is 14dp beside the title, or 18dp with the span's offset enabled when stampVisible is
        // false.
        SpannableString s = new SpannableString("easy");
        float width = d.getIntrinsicWidth();
        d.setBounds(
                0, 0, (int) width,
                (int) ScreenUtils.dpToPx(getContext(), stampVisible ? 14 : 18)
        );
        AlignedImageSpan span = new AlignedImageSpan(d);
        span.setOffsetEnabled(!stampVisible);
        s.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * spacer in front of the stamp.
     *
     * @param d image
     * @return spannableString
     */
    private SpannableString createBackgroundSpan(Drawable d) {
        SpannableString s = new SpannableString("easy");
        // The transparent drawable is stretched to gdp_margin_m wide and 14dp high, so it acts as
        // a fixed gap between the title and the stamp.
        d.setBounds(
                0, 0, (int) getResources().getDimension(R.dimen.gdp_margin_m),
                (int) ScreenUtils.dpToPx(getContext(), 14)
        );
        s.setSpan(new AlignedImageSpan(d), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    private float getStampWidth() {
        // This is the width the last line must leave free: the stamp's content width, plus the
        // spacer margin when the spacer will be drawn.
        return stampVisible ? stampView.getContentWidth() + getResources().getDimension(R.dimen.gdp_margin_m)
                : stampView.getContentWidth();
    }

    private void truncateToFit(String lastLine) {
        if (lastLine == null) {
            return;
        }
        TextPaint paint = new TextPaint(this.getPaint());
        int textWidth = (int) paint.measureText(lastLine);
        int textViewWidth = getTextShowWidth();
        // keep margins of the tag icon
        int tagWidth = (int) getStampWidth();
        int availableWidth = textViewWidth - textWidth;
        if (tagWidth > availableWidth) {
            // getLastLineContent may already have trimmed text to maxLines and rebuilt the layout,
            // so the line count equals maxLines exactly when the title fills every allowed line.
            if (layout.getLineCount() == getMaxLines()) {
                // shorten the last line until the stamp fits
                for (int i = lastLine.length() - 0; i > 0; --i) {
                    String subLine = SafeString.substring(lastLine, 0, i) + "...";
                    int subWidth = (int) paint.measureText(subLine);
                    // The longest prefix that fits wins. If no prefix fits, text is left
                    // unchanged.
                    if (subWidth + tagWidth <= textViewWidth) {
                        if (this.getMaxLines() == 1) {
                            text = subLine;
                        } else {
                            // Keeps the text up to the end of line index 1 (for 3 lines) or 2 (for
                            // 4 lines). Any other multi-line maxLines keeps every line before the
                            // shortened last line.
                            if (this.getMaxLines() == 3) {
                                text = new StringBuilder()
                                        .append(SafeString.substring(text, 0, layout.getLineEnd(1)))
                                        .append(subLine)
                                        .toString();
                            } else if (this.getMaxLines() == 4) {
                                text = new StringBuilder()
                                        .append(SafeString.substring(text, 0, layout.getLineEnd(2)))
                                        .append(subLine)
                                        .toString();
                            } else {
                                text = new StringBuilder()
                                        .append(SafeString.substring(text, 0, layout.getLineEnd(this.getMaxLines() - 2)))
                                        .append(subLine)
                                        .toString();
                            }
                        }
                        break;
                    }
                }
            } else {
                // The title has lines to spare, so nothing is cut; the stamp is laid out without
                // the spacer and with the taller, offset bounds.
                stampVisible = false;
            }
        }
    }

    private void highlightEllipsisTail() {
        // Finds where the visible text ends. A "..." added by truncateToFit marks the cut;
        // otherwise the end is the text length minus the characters the layout ellipsized on its
        // last line, so a length of 50 with 8 ellipsized gives 42.
        int float_length_index;
        if (text.contains("...")) {
            float_length_index = text.indexOf("...");
        } else {
            float_length_index = text.length() - layout.getEllipsisCount(layout.getLineCount() - 1);
        }

        if (highLightColor == 0 && TextUtils.isEmpty(highLightTypeface)) {
            return;
        }

        try {
            Pattern keyWordPattern = getSearchKeyPattern();
            Matcher matcher = keyWordPattern.matcher(text);
            // If the highlight range is not within the effective range, do not highlight it.
            while (matcher.find() && (float_length_index == -1 || matcher.end() <= float_length_index)) {
                if (highLightColor != 0) {
                    spannableBuilder.setSpan(new ForegroundColorSpan(highLightColor),
                            matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(highLightTypeface)) {
                    spannableBuilder.setSpan(new TypefaceSpan(highLightTypeface),
                            matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            Logger.error("HotTopicTitleTextView", "high light error");
        }
    }

    /**
     * assign Highlight.
     */
    private void applyHighLight() {
        if (TextUtils.isEmpty(highLightText)) {
            return;
        }
        // Used only on the no-stamp path: a fresh builder gives highlightText a target, and the
        // result replaces the plain text that setTitle set just before.
        spannableBuilder = new SpannableStringBuilder(text);
        highlightText();
        setText(spannableBuilder);
    }


    /**
     * render stamp view
     */
    private void renderStampView() {
        // With null or empty tags, stampView stays null, which sends setTitle down the plain-text
        // path.
        if (tags == null || tags.size() <= 0) {
            return;
        }
        stampView = new StampDrawable(AppContextHolder.getInstance().getContext());
        stampView.setTint(stampFlag, stampMargin);
        stampView.setStampIds(tags);
        // draw is called once on a Canvas with no bitmap, before getContentWidth and getStampText
        // are read later in setTitle.
        Canvas canvas = new Canvas();
        stampView.draw(canvas);
    }

    private void composeDisplayText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Highlight spans are added while the builder holds only the title, so match indices taken
        // from text line up; the spacer and the stamp are appended after that.
        stringBuilder.append(text);

        if (!TextUtils.isEmpty(highLightText)) {
            // highlightText writes into the shared spannableBuilder field, so the local builder is
            // handed to it and then taken back.
            spannableBuilder = stringBuilder;
            highlightText();
            stringBuilder = spannableBuilder;
        }
        if (stampVisible) {
            stringBuilder.append(
                    createBackgroundSpan(
                            getResources().getDrawable(R.drawable.gdp_forum_post_title_transparent_bg)
                    )
            );
        }
        stringBuilder.append(createStampSpan(stampView));

        setText(stringBuilder);
    }


    private void updateContentDescription() {
        if (stampView == null) {
            return;
        }
        String stampText = stampView.getStampText();
        if (TextUtils.isEmpty(stampText)) {
            return;
        }
        // The accessibility text is the title, possibly trimmed, followed by the stamp's text,
        // since the stamp appears only as an image.
        this.setContentDescription(text + stampText);
    }

    @Nullable
    private String getLastLineContent() {
        final int NEED_REFORMAT = 1;
        int lines = layout.getLineCount();
        if (lines == 0) {
            return null;
        }
        int formatFlag = 0;
        int maxLines = getMaxLines();
        if (lines > maxLines && maxLines != -1) {
            formatFlag = NEED_REFORMAT;
            lines = maxLines;
        }
        int lineEndIndex = layout.getLineEnd(lines - 1);
        int lineStartIndex = 0;
        if (lines - 1 - 1 >= 0) {
            lineStartIndex = layout.getLineEnd(lines - 1 - 1);
        }
        String lastLine = SafeString.substring(text, lineStartIndex, lineEndIndex);
        if (formatFlag == NEED_REFORMAT) {
            text = SafeString.substring(text, 0, lineEndIndex);
            this.rebuildLayout();
        }
        return lastLine;
    }

    public void setTitle(String title, List<String> tags) {
        // A null or empty title becomes "" with stampVisible false.
        stampVisible = !TextUtils.isEmpty(title) ? true : false;
        text = !TextUtils.isEmpty(title) ? title : "";
        this.tags = tags;
        // reset the stamp
        stampView = null;
        // render stamp drawable
        renderStampView();
        // measure the plain title
        rebuildLayout();

        // Without a stamp, the plain text is set first and applyHighLight then replaces it with a
        // spanned copy when a key is set.
        if (stampView == null) {
            setText(text);
            applyHighLight();
            setContentDescription(text);
            return;
        }

        // getLastLineContent must run first, since it may trim text and rebuild layout, and
        // truncateToFit relies on that layout's line count and line ends.
        truncateToFit(getLastLineContent());
        composeDisplayText();
        updateContentDescription();
    }

    private int getTextShowWidth() {
        // The text width is the estimated view width minus the horizontal padding.
        return getTextViewWidth()
                - getPaddingLeft()
                - getPaddingRight();
    }

    /**
     * getTextViewWidth
     *
     * @return width
     */
    public int getTextViewWidth() {
        // The width comes from the screen width minus twice gdp_margin_l and the start and end
        // insets, not from the measured view, so setTitle can lay out before measurement. Once
        // positive, it is cached for the life of the view.
        if (cachedTextViewWidth <= 0) {
            cachedTextViewWidth = ScreenUtils2.getScreenWidth(AppContextHolder.getInstance().getContext())
                    - (AppContextHolder.getInstance().getContext()
                    .getResources().getDimensionPixelSize(R.dimen.gdp_margin_l) * 2)
                    - ScreenUtils2.getStartInset(getContext())
                    - ScreenUtils2.getEndInset(getContext());
        }
        return cachedTextViewWidth;
    }

    /**
     * onDraw
     *
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (needsVerticalOffset) {
            TextPaint paint = this.getPaint();
            if (canvas == null || paint == null || fontMetrics == null) {
                return;
            }
            paint.getFontMetricsInt(fontMetrics);
            int adjust = fontMetrics.top - fontMetrics.ascent;
            if (adjust < 0) {
                canvas.translate(0.0F, (float) adjust);
            }
        }
        super.onDraw(canvas);
    }


    /**
     * highlight text
     */
    public void highlightText() {
        // spannableBuilder must already hold a builder made from text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        highlightEllipsisTail();
    }


    /**
     * build the pattern for the search key.
     *
     * @return Pattern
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

    @Override
    public void setCaseInSensitive(boolean isCaseInSensitive) {
        caseInSensitive = isCaseInSensitive;
    }

    @Override
    public void setTextHighLightColor(int colorResId) {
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
