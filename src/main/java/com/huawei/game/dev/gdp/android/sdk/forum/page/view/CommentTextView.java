/*
 * Renders one forum comment as a single spannable string. When the comment has a named user, a
 * localized format puts a space, the user's name and fixed-length placeholder text before the
 * comment body. Image spans are then laid over the placeholder characters to draw an icon badge, a
 * stamp and transparent spacers. bindComment drives the work: addNameSpan, addIconSpans and
 * addStampSpan each return how many characters they covered, so the next span starts right after,
 * and the placeholder strings must have exactly those lengths. When maxLines and setMaxWidth both
 * set a limit, line breaks become spaces, the text is ellipsized, and onMeasure caps the visible
 * lines through reflection.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentUser;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 帖子回复/评论控件，显示用户信息和评论内容。
 */
public class CommentTextView extends AppCompatTextView {
    private static final int INVALID_PRIORITY = 0;

    /**
     * 25 characters, matching the 9 + 7 + 9 covered by addIconSpans: spacer, icon, spacer.
     */
    private static final String USER_ICON_FLAG_PLACEHOLDER = "EMPTYFLAGIMGFLAGEMPTYFLAG";

    /**
     * 27 characters, matching addStampSpan when there is no icon badge: leading spacer, stamp and
     * trailing spacer, 9 characters each.
     */
    private static final String OFFICIAL_STAMP_FLAG_PLACEHOLDER = "EMPTYFLAGSTAMPFLAGEMPTYFLAG";

    /**
     * 18 characters, stamp plus trailing spacer only, because the icon badge's trailing spacer
     * already sits in front of the stamp.
     */
    private static final String MODERATOR_STAMP_FLAG_PLACEHOLDER = "STAMPFLAGEMPTYFLAG";

    private static final String ELLIPSIS = "...";
    private boolean showModeratorStamp = false;
    private boolean showHostStamp = false;
    /**
     * Compared only when both stamps apply to one user; addStampSpan shows the host stamp only if
     * this is strictly greater.
     */
    private int hostPriority = INVALID_PRIORITY;
    private int moderatorStampPriority = INVALID_PRIORITY;
    /**
     * Width of one line as given to setMaxWidth; while it is zero, truncation and the onMeasure
     * line cap are both off.
     */
    private int maxWidthLimit;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加一个透明的图片，使图片和文字之间有间距。
     */
    private int addTransparentSpan(SpannableString content, int start) {
        Drawable drawable = getResources().getDrawable(R.drawable.gdp_forum_post_title_transparent_bg);
        int margin = (int) (getResources().getDimension(R.dimen.margin_xs));
        drawable.setBounds(0, 0, margin, (int) ScreenUtils.dpToPx(AppContextHolder.getInstance().getContext(), 12));
        AlignedImageSpan imageSpan = new AlignedImageSpan(drawable);
        // Each spacer covers 9 placeholder characters with a drawable margin_xs wide and 12dp
        // tall, so the image is drawn in place of those characters.
        content.setSpan(imageSpan, start, start + 9,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return 9;
    }

    private int addIconSpans(CommentUser user, SpannableString content, int start) {
        int textLength = 0;
        AlignedImageSpan userIconSpan = null;
        // If both isFemale and isMale are true, this block runs first and the next block replaces
        // its drawable, so the second drawable is shown.
        if (user.isFemale()) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_official);
            drawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2),
                    (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2));
            userIconSpan = new AlignedImageSpan(drawable);
        }
        if (user.isMale()) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_moderator);
            drawable.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2),
                    (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2));
            userIconSpan = new AlignedImageSpan(drawable);
        }
        // With a badge the block is spacer (9), icon (7) and spacer (9), 25 characters that match
        // USER_ICON_FLAG_PLACEHOLDER; without one, nothing is covered and 0 is returned.
        if (userIconSpan != null) {
            textLength += addTransparentSpan(content, start);

            content.setSpan(userIconSpan, start + textLength, start + textLength + 7,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textLength += 7;

            textLength += addTransparentSpan(content, start + textLength);
        }
        return textLength;
    }

    private int addNameSpan(CommentUser user, SpannableString content, int start, View.OnClickListener listener) {
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        // Style, secondary colour and a click span for userClickListener all end right after the
        // name, which is where the icon spans begin.
        int textLength = user.getName().length();
        content.setSpan(styleSpan, start, start + textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(
                getContext().getResources().getColor(R.color.gdp_text_color_secondary)), start, start + textLength,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new CommentClickableSpan(listener), start, start + textLength,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return textLength;
    }

    public int getHostPriority() {
        return hostPriority;
    }

    public int getModeratorStampPriority() {
        return moderatorStampPriority;
    }

    /**
     * Makes a private framework field writable for onMeasure, inside a privileged block.
     */
    private void setAccessible(final Field field) {
        AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                field.setAccessible(true);
                return null;
            }
        });
    }

    /**
     * Must stay in step with addIconSpans: the placeholder is non-empty exactly when that method
     * adds spans.
     */
    private String getFlagPlaceholder(CommentUser user) {
        String flagPlaceHolder = "";
        if (hasIconBadge(user)) {
            flagPlaceHolder = USER_ICON_FLAG_PLACEHOLDER;
        }
        return flagPlaceHolder;
    }

    private void truncateToMaxLines(SpannableString content) {
        if (content == null) {
            return;
        }
        if (!isLimitedLines()) {
            return;
        }
        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        float width = paint.measureText(ELLIPSIS);
        // Example: maxWidthLimit 300, 2 max lines and an ellipsis 12 px wide give 588 px; the
        // whole text is ellipsized to that width and replaces the text bindComment set.
        int limitWidth = (int) (maxWidthLimit * getMaxLines() - width);
        CharSequence text = TextUtils.ellipsize(content, getPaint(), limitWidth, TextUtils.TruncateAt.END);
        setText(text);
    }

    private void setClickSpan(SpannableString content, int start, View.OnClickListener clickListener,
            ClickCallback clickCallback) {
        CommentClickableSpan clickableSpan = new CommentClickableSpan(clickListener);
        clickableSpan.setHighlighted(false);
        clickableSpan.bindCallback(clickCallback);
        // The click span runs from start to the end of the text, so everything after the user
        // block triggers the comment listener.
        content.setSpan(clickableSpan, start, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private boolean isLimitedLines() {
        int maxLine = getMaxLines();
        // Needs both a finite positive line limit and a positive width from setMaxWidth;
        // bindComment, truncateToMaxLines and onMeasure all use this check.
        return maxLine > 0 && maxLine < Integer.MAX_VALUE && maxWidthLimit > 0;
    }

    private int addStampSpan(CommentUser user, SpannableString content, int start) {
        if (!shouldShowStamp(user)) {
            return 0;
        }
        // 是否需要加两个空白图片
        boolean hasIconBadge = hasIconBadge(user);
        // 调整图片和其左边的文字之间的间距
        int textLength = 0;
        // With an icon badge, the badge's trailing spacer already sits here, so no leading spacer
        // is added; this is why the two stamp placeholders differ by 9 characters.
        if (!hasIconBadge) {
            textLength += addTransparentSpan(content, start);
        }

        boolean showHost = showHostStamp && user.isModerator();
        boolean showModeratorStamp = this.showModeratorStamp && user.isHost();
        // Only one stamp is drawn when both apply; the host stamp needs a strictly higher
        // hostPriority, so equal priorities, including both at 0, pick the moderator stamp.
        if (showHost && showModeratorStamp) {
            showHost = hostPriority > moderatorStampPriority;
            showModeratorStamp = !showHost;
        }
        int logoId = -1;
        if (showHost) {
            logoId = 11;
        } else if (showModeratorStamp) {
            logoId = 10;
        }
        StampDrawable stampDrawable = new StampDrawable(AppContextHolder.getInstance().getContext());
        stampDrawable.setStampId(logoId);
        // The drawable is drawn once onto an empty Canvas before its intrinsic width is read for
        // the bounds; its height is fixed at 14dp.
        stampDrawable.draw(new Canvas());
        stampDrawable.setBounds(0, 0, (int) stampDrawable.getIntrinsicWidth(),
                (int) ScreenUtils.dpToPx(AppContextHolder.getInstance().getContext(), 14));
        AlignedImageSpan moderatorSpan = new AlignedImageSpan(stampDrawable);
        content.setSpan(moderatorSpan, start + textLength, start + textLength + 9,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The stamp covers 9 characters; with its trailing spacer the total is 27 or 18, matching
        // getStampPlaceholder.
        textLength += 9;

        // 调整图片和图片右边的文字之间的间距
        textLength += addTransparentSpan(content, start + textLength);

        return textLength;
    }

    private String getStampPlaceholder(CommentUser user) {
        if (shouldShowStamp(user)) {
            if (hasIconBadge(user)) {
                return MODERATOR_STAMP_FLAG_PLACEHOLDER;
            }
            return OFFICIAL_STAMP_FLAG_PLACEHOLDER;
        }
        return "";
    }

    private boolean hasIconBadge(CommentUser user) {
        return user.isFemale() || user.isMale();
    }

    /**
     * A null user gets no stamp; otherwise showHostStamp pairs with isModerator and
     * showModeratorStamp with isHost, the same pairing addStampSpan uses.
     */
    private boolean shouldShowStamp(CommentUser user) {
        if (user == null) {
            return false;
        }
        if (showHostStamp && user.isModerator()) {
            return true;
        }
        if (showModeratorStamp && user.isHost()) {
            return true;
        }
        return false;
    }

    public interface ClickCallback {
    }

    public void bindComment(final CommentBean comment, View.OnClickListener userClickListener,
            View.OnClickListener commentClickListener, ClickCallback clickCallback) {
        // Empty text hides the view and returns without calling setText, so the earlier text stays
        // in the view.
        if (TextUtils.isEmpty(comment.getText())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        CommentUser user = comment.getUser();
        boolean needReplaceBlankLine = isLimitedLines();
        String text = comment.getText();
        // With a line limit, [br] markers become spaces; otherwise they become real line breaks.
        if (needReplaceBlankLine) {
            text = text.replace("[br]", " ");
        } else {
            text = text.replace("[br]", "\n");
        }

        SpannableString content;
        // Without a usable user name, no user block is built and the whole body is clickable from
        // index 0.
        if (user == null || TextUtils.isEmpty(user.getName())) {
            content = new SpannableString(text);
            setClickSpan(content, 0, commentClickListener, clickCallback);
        } else {
            String flag = getFlagPlaceholder(user);
            String stampFlag = getStampPlaceholder(user);
            // The space, name and placeholders form the user part of the format, and the
            // placeholders give the image spans characters to cover.
            text = getContext().getString(R.string.gdp_forum_card_reply_comment, " " + user.getName() + flag + stampFlag,
                    text);
            content = new SpannableString(text);
            // The first occurrence of the name is taken as the start of the user block. Example: a
            // 5-character name with a badge and no stamp covers 5 + 25, so the comment click span
            // starts 30 characters after index.
            int index = text.indexOf(user.getName());

            int textLength = addNameSpan(user, content, index, userClickListener);
            textLength += addIconSpans(user, content, index + textLength);
            textLength += addStampSpan(user, content, index + textLength);
            setClickSpan(content, index + textLength, commentClickListener, clickCallback);
        }

        setText(content);
        setHighlightColor(getContext().getResources().getColor(R.color.gdp_transparent));

        // Runs after setText, so when truncation is active it replaces the full text with its
        // ellipsized form.
        truncateToMaxLines(content);
    }

    /**
     * 点击后段高亮背景
     */
    public class CommentClickableSpan extends ClickableSpan {
        private View.OnClickListener clickListener;

        private boolean highlighted = false;

        private boolean dimmed;

        public CommentClickableSpan(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * Background is grey only when dimmed and highlighted are both set, and transparent
         * otherwise.
         */
        private int getBgColorRes() {
            if (dimmed && highlighted) {
                return R.color.gdp_color_gray_2;
            }
            return R.color.gdp_transparent;
        }

        public void bindCallback(ClickCallback clickCallback) {
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onClick(widget);
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the default link underline; highlighted spans are painted blue.
            ds.setUnderlineText(false);
            if (highlighted) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.emui_functional_blue));
            }
            ds.bgColor = getContext().getResources().getColor(getBgColorRes());
        }

    }

    public void setHostPriority(int hostPriority) {
        this.hostPriority = hostPriority;
    }

    /**
     * Stores the width for truncation and the line-limit check without calling the TextView
     * method, so TextView's own maximum width is left as it was.
     */
    @Override
    public void setMaxWidth(int maxWidthLimit) {
        this.maxWidthLimit = maxWidthLimit;
    }

    public void setModeratorStampPriority(int moderatorStampPriority) {
        this.moderatorStampPriority = moderatorStampPriority;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isLimitedLines()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // DynamicLayout measures through one shared static StaticLayout; its visible line count is
        // set to maxLines only for the length of super.onMeasure and then reset to
        // Integer.MAX_VALUE, so other views that use it are not capped.
        try {
            Field sStaticLayout = DynamicLayout.class.getDeclaredField("sStaticLayout");
            setAccessible(sStaticLayout);
            StaticLayout mTempStaticLayout = (StaticLayout) sStaticLayout.get(DynamicLayout.class);
            Field mMaximumVisibleLineCount = null;
            if (mTempStaticLayout != null) {
                mMaximumVisibleLineCount = StaticLayout.class.getDeclaredField("mMaximumVisibleLineCount");
                setAccessible(mMaximumVisibleLineCount);
                mMaximumVisibleLineCount.setInt(mTempStaticLayout, getMaxLines());
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mTempStaticLayout != null && mMaximumVisibleLineCount != null) {
                mMaximumVisibleLineCount.setInt(mTempStaticLayout, Integer.MAX_VALUE);
            }
        } catch (Exception e) {
            // If the private fields cannot be found or set, measuring falls back to the normal
            // path.
            Logger.printException("CommentTextView", "onMeasure Exception", e);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setShowHostStamp(boolean showHostStamp) {
        this.showHostStamp = showHostStamp;
    }

    public void setShowModeratorStamp(boolean showModeratorStamp) {
        this.showModeratorStamp = showModeratorStamp;
    }

}
