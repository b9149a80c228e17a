/*
 * Shows a forum reply line, "commenter: text" or "commenter replies to user: text", as a single
 * SpannableString built from a localized format string. Each user's nickname is followed by fixed
 * placeholder words ("EMPTYFLAG", "IMGFLAG", "STAMPFLAG"). The add*Span helpers then cover those
 * words with image spans: transparent spacers, an official or moderator badge, and a host or
 * moderator stamp. Each helper returns how many characters it covered, and that count is the start
 * index for the next helper, so the placeholder text and the span calls must stay in the same
 * order. When a max line count and maxWidth are both set, the text is ellipsized by hand, and
 * onMeasure applies the line limit to the shared static layout.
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
 * class ReplyTextView
 * 回复超过最大行数时,则进行"..."显示
 *
 */
public class ReplyTextView extends AppCompatTextView {

    /**
     * Width of one line in pixels, used to work out the ellipsis width. It is set only through the
     * overridden setMaxWidth; while it stays 0, hasLineLimit is false and no ellipsizing happens.
     */
    private int maxWidth;

    private boolean showModeratorStamp = false; // 是否显示版主印章

    private boolean showHostStamp = false; // 是否显示楼主印章

    /**
     * Used only when both the host and the moderator stamp apply to the same user. The host stamp
     * wins only if its priority is strictly higher.
     */
    private int hostPriority = 0; // 显示楼主印章的优先级

    private int moderatorStampPriority = 0; // 显示版主印章的优先级

    /**
     * Instantiates a new ReplyTextView
     *
     * @param context The context
     */
    public ReplyTextView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new ReplyTextView
     *
     *  @param context The context
     *  @param attrs The attrs
     */
    public ReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Covers exactly 9 characters, the length of the "EMPTYFLAG" placeholder, with a transparent
     * drawable margin_xs wide and 12dp high, so the placeholder text turns into a fixed gap.
     * Returns 9 so the caller can move past it.
     */
    private int addTransparentStamp(SpannableString ss, int index) {
        // ssb中添加透明印花
        Drawable stampTransparentBg = getResources().getDrawable(R.drawable.gdp_forum_post_title_transparent_bg);
        stampTransparentBg.setBounds(0, 0, (int) getResources().getDimension(R.dimen.margin_xs),
                (int) ScreenUtils.dpToPx(AppContextHolder.getInstance().getContext(), 12));
        AlignedImageSpan transparentSpan = new AlignedImageSpan(stampTransparentBg);
        ss.setSpan(transparentSpan, index, index + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return 9;
    }

    /**
     * Finds where the replied-to user's name starts in the full string. The reply format is filled
     * with the commenter's bare name in both slots and an empty body, and lastIndexOf gives the
     * position of the second slot in text that has no placeholders. Adding start (the commenter's
     * badge length) and offset (the commenter's stamp length) accounts for the placeholders
     * inserted after the first name. For example, index 12 with a 25-character badge and an
     * 18-character stamp gives 55.
     */
    private int indexOfUserName(CommentUser user, int start, int offset) {
        String content = getContext().getString(R.string.gdp_forum_card_reply_comment_user,
            user.getNickName(), user.getNickName(), "");
        int end = content.lastIndexOf(user.getNickName());
        return start + end + offset;
    }

    /**
     * Lays out "EMPTYFLAG" + "IMGFLAG" + "EMPTYFLAG" as spacer, 7-character badge icon, spacer,
     * and returns 9 + 7 + 9 = 25. This matches the length of getBadgeFlagText. Returns 0 when the
     * user has neither flag, and then no placeholder was inserted either.
     */
    private int addBadgeSpans(CommentUser user, SpannableString ss, int start) {
        // 添加官方标或版主标,两者都有时显示版主标
        int len = 0;
        int officeLen = 7;
        AlignedImageSpan span = null;
        if (user.isOfficial()) {
            Drawable official = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_official);
            official.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2),
                    (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2));
            span = new AlignedImageSpan(official);
        }
        if (user.isModerator()) {
            Drawable stampModerator = getContext().getResources().getDrawable(
                R.drawable.gdp_forum_ic_moderator);
            stampModerator.setBounds(0, 0,
                    (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2),
                    (int) getContext().getResources().getDimension(R.dimen.emui_master_body_2));
            span = new AlignedImageSpan(stampModerator);
        }
        if (span != null) {
            len += addTransparentStamp(ss, start + len);
            ss.setSpan(span, start + len, start + len + officeLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            len += officeLen;
            len += addTransparentStamp(ss, start + len);
            return len;
        }
        return 0;
    }

    private int addUserNameSpan(CommentUser user, SpannableString ss, int start, View.OnClickListener listener) {
        // 添加引用或评论的用户名
        StyleSpan normalStyleSpan = new StyleSpan(Typeface.NORMAL);
        int length = user.getNickName().length();
        ss.setSpan(normalStyleSpan, start, start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(
            R.color.gdp_text_color_secondary));
        ss.setSpan(span, start, start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ReplyClickSpan(listener), start, start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return length;
    }

    private String getBadgeFlagText(CommentUser user) {
        if (isBadged(user)) {
            // 25 characters of placeholder text, which addBadgeSpans later replaces with spacer,
            // badge and spacer images.
            return "EMPTYFLAGIMGFLAG" + "EMPTYFLAG";
        }
        return "";
    }

    /**
     * Ellipsizes the whole string as if it were one line as wide as all allowed lines together,
     * then replaces the text that was already set. Nothing happens when there is no line limit or
     * ss is null.
     */
    private void ellipsizeText(SpannableString ss) {
        if ((ss != null) && hasLineLimit()) {
            Paint paint = new Paint();
            paint.setTextSize(getTextSize());
            float offset = paint.measureText("...");
            int ellipsizeWidth = (int) (maxWidth * getMaxLines() - offset);
            CharSequence ellipsize = TextUtils.ellipsize(ss, getPaint(), ellipsizeWidth, TextUtils.TruncateAt.END);
            setText(ellipsize);
        }
    }

    /**
     * Makes everything from start to the end of the string, including the comment body, call
     * contentClick. The span is not link-colored, so the text keeps its normal color.
     */
    private void addClickSpan(SpannableString ss, int start, View.OnClickListener listener,
        ReplyStyleListener styleListener) {
        // 添加点击事件
        ClickableSpan span = new ReplyClickSpan(listener);
        ((ReplyClickSpan) span).setLinkColored(false);
        ((ReplyClickSpan) span).setStyleListener(styleListener);
        ss.setSpan(span, start, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private boolean hasLineLimit() {
        // Integer.MAX_VALUE is the TextView default for "no limit", so a real limit needs a
        // finite, positive max line count plus a width set through setMaxWidth.
        return ((getMaxLines() > 0) && (getMaxLines() < Integer.MAX_VALUE) && (maxWidth > 0));
    }

    /**
     * Returns the number of placeholder characters covered, which matches getStampFlagText: 27
     * ("EMPTYFLAG" "STAMPFLAG" "EMPTYFLAG") for an unbadged user, or 18 when a badge already ended
     * with a spacer. Returns 0 when no stamp is visible.
     */
    private int addStampSpans(CommentUser user, SpannableString ss, int start) {
        // 添加印章
        if (!isStampVisible(user)) {
            return 0;
        }
        int len = 0;
        // A badged user's placeholders already end with a spacer, so the leading spacer is added
        // only for users without a badge.
        if (!isBadged(user)) {
            len += addTransparentStamp(ss, start + len);
        }
        boolean showHost = showHostStamp && user.isHost();
        boolean showModerator = showModeratorStamp && user.hasModeratorStamp();

        // 2个版主印花和楼主印花都存在时进行优先级判断，来决定显示哪个印花
        if (showHost && showModerator) {
            boolean winByPriority = hostPriority > moderatorStampPriority;
            showHost = winByPriority;
            showModerator = !winByPriority;
        }

        // 优先显示楼主印花
        int stampId = -1;
        // isStampVisible has already made sure that at least one of showHost or showModerator is
        // true, so one of the two stamp ids is always chosen here.
        if (showHost) {
            stampId = 11;
        } else if (showModerator) {
            stampId = 10;
        }
        // 印花所占位置固定(印花的背景画布大小固定)
        StampDrawable stamp = new StampDrawable(AppContextHolder.getInstance().getContext());
        stamp.setStampId(stampId);
        stamp.draw(new Canvas());
        // The stamp slot is always 14dp high, and its width is read from the drawable after its
        // stamp id has been set.
        stamp.setBounds(
            0,
            0,
            (int) stamp.getIntrinsicWidth(),
            (int) ScreenUtils.dpToPx(AppContextHolder.getInstance().getContext(), 14));
        AlignedImageSpan stampSpan = new AlignedImageSpan(stamp);
        // Covers the 9-character "STAMPFLAG" placeholder.
        ss.setSpan(stampSpan, start + len, start + len + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        len += 9;
        len += addTransparentStamp(ss, start + len);
        return len;
    }

    private String getStampFlagText(CommentUser user) {
        if (isStampVisible(user)) {
            // The layout must match addStampSpans character for character: 18 characters for a
            // badged user, or 27 when a leading spacer is needed. Returns an empty string when no
            // stamp is shown, so then no spans are added.
            return isBadged(user) ? "STAMPFLAG" + "EMPTYFLAG" : "EMPTYFLAG" + "STAMPFLAG" + "EMPTYFLAG";
        }
        return "";
    }

    private boolean isBadged(CommentUser user) {
        return user.isOfficial() || user.isModerator();
    }

    private boolean isStampVisible(CommentUser user) {
        if (user == null) {
            return false;
        }
        return (showHostStamp && user.isHost()) || (showModeratorStamp && user.hasModeratorStamp());
    }

    /**
     * Calls setAccessible inside AccessController.doPrivileged so that onMeasure can reach private
     * fields of the layout classes.
     */
    private void makeAccessible(final Field field) {
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            @Override
            public Void run() {
                field.setAccessible(true);
                return null;
            }
        });
    }

    /**
     * bindReply
     * 实现评论内容的展示，包含官方标，印花
     * 包含评论用户名的点击事件
     *
     * @param info 评论内容对象
     * @param rClick 点击评论用户名事件
     * @param clickListener 点击被回复用户名事件
     * @param contentClick 点击评论文本事件
     * @param styleListener 文本样式监听
     */
    public void bindReply(CommentBean info, View.OnClickListener rClick,
            View.OnClickListener clickListener, View.OnClickListener contentClick,
            ReplyStyleListener styleListener) {
        CommentUser user = info.getReplyUser();
        CommentUser data = info.getCommentUser();
        // With a line limit, "[br]" markers become spaces so the body can be ellipsized as one
        // run; without a limit they become real line breaks.
        String body = (hasLineLimit() ? info.getContent() : info.getContent())
            .replace("[br]", (hasLineLimit() ? " " : "\n"));
        SpannableString ss = null;
        setVisibility(VISIBLE);
        if ((user == null) || TextUtils.isEmpty(user.getNickName()) || (data == null)
            || TextUtils.isEmpty(data.getNickName())) {
            // The single-user format is used when the replied-to user or either nickname is
            // missing. The whole view is hidden if even the commenter has no nickname.
            if ((data != null) && !TextUtils.isEmpty(data.getNickName())) {
                int len = 0;
                String fullString = getContext().getString(R.string.gdp_forum_card_reply_comment,
                    data.getNickName() + getBadgeFlagText(data) + getStampFlagText(data),
                    body);
                ss = new SpannableString(fullString);
                // The spans are applied in the same order as the placeholders inside the first
                // format argument (name, badge, then stamp), with each return value moving len
                // forward.
                len += addUserNameSpan(data, ss, len, rClick);
                len += addBadgeSpans(data, ss, len);
                len += addStampSpans(data, ss, len);
                addClickSpan(ss, len, contentClick, styleListener);
                setText(ss);
            } else {
                setVisibility(GONE);
            }
        } else {
            String fullString = getContext().getString(R.string.gdp_forum_card_reply_comment_user,
                data.getNickName() + getBadgeFlagText(data) + getStampFlagText(data),
                user.getNickName() + getBadgeFlagText(user) + getStampFlagText(user),
                body);
            ss = new SpannableString(fullString);
            // The name span starts at 0 because the reply format is expected to begin with the
            // commenter's name.
            int len = addUserNameSpan(data, ss, 0, rClick);
            int badgeLen = addBadgeSpans(data, ss, len);
            // 被回复用户名的起始位置
            int userStart = indexOfUserName(data, badgeLen, addStampSpans(data, ss, len + badgeLen));
            len = userStart + addUserNameSpan(user, ss, userStart, clickListener);
            len += addBadgeSpans(user, ss, len);
            len += addStampSpans(user, ss, len);
            addClickSpan(ss, len, contentClick, styleListener);
            setText(ss);
        }
        // A transparent highlight color keeps tapped clickable spans from showing a colored flash.
        setHighlightColor(getContext().getResources().getColor(R.color.gdp_transparent));
        // Runs after setText, because ellipsizeText replaces the text whenever a line limit
        // applies.
        ellipsizeText(ss);
    }

    /**
     * getHostPriority
     *
     * @return host priority
     */
    public int getHostPriority() {
        return hostPriority;
    }

    /**
     * getModeratorStampPriority
     *
     * @return moderator stamp priority
     */
    public int getModeratorStampPriority() {
        return moderatorStampPriority;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 此方法内反射DynamicLayout#sStaticLayout成员，将StaticLayout成员的mMaximumVisibleLineCount
        // 替换为getMaxLines()的值。
        if (hasLineLimit()) {
            Field staticLayoutField = null;
            Field maximumVisibleLineCountField = null;
            StaticLayout staticLayout = null;
            // Records whether super.onMeasure has already run, so that an exception thrown while
            // restoring the field does not cause a second measure pass.
            boolean measured = false;
            try {
                staticLayoutField = DynamicLayout.class.getDeclaredField("sStaticLayout");
                makeAccessible(staticLayoutField);
                // sStaticLayout is static, so the object passed to get is ignored. The
                // StaticLayout it returns is shared, which is why its line cap is restored after
                // measuring.
                staticLayout = (StaticLayout) staticLayoutField.get(DynamicLayout.class);
                if (staticLayout != null) {
                    maximumVisibleLineCountField = StaticLayout.class.getDeclaredField("mMaximumVisibleLineCount");
                    makeAccessible(maximumVisibleLineCountField);
                    // Caps the shared StaticLayout at the view's max lines for this measure pass
                    // only.
                    maximumVisibleLineCountField.setInt(staticLayout, getMaxLines());
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                measured = true;
                if ((staticLayout != null) && (maximumVisibleLineCountField != null)) {
                    // Resets the cap to Integer.MAX_VALUE so that other text views which reuse the
                    // same static layout are not limited to this view's line count.
                    maximumVisibleLineCountField.setInt(staticLayout, Integer.MAX_VALUE);
                }
            } catch (Exception ex) {
                // If the private fields cannot be reached, the view still measures normally, just
                // without the line cap.
                Logger.error("ReplyTextView", "onMeasure Exception", ex);
                if (!measured) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * setHostPriority
     *
     * @param hostPriority The host priority
     */
    public void setHostPriority(int hostPriority) {
        this.hostPriority = hostPriority;
    }

    /**
     * setMaxWidth
     *
     * @param maxWidth The maxWidth
     */
    @Override
    public void setMaxWidth(int maxWidth) {
        // Stores the width only and does not pass it to TextView, so it does not limit the view's
        // measured width. It feeds hasLineLimit and the ellipsis width.
        this.maxWidth = maxWidth;
    }

    /**
     * setModeratorStampPriority
     *
     * @param moderatorStampPriority The moderator stamp priority
     */
    public void setModeratorStampPriority(int moderatorStampPriority) {
        this.moderatorStampPriority = moderatorStampPriority;
    }

    /**
     * setShowHostStamp
     *
     * @param showHostStamp The flag of show host stamp
     */
    public void setShowHostStamp(boolean showHostStamp) {
        this.showHostStamp = showHostStamp;
    }

    /**
     * setShowModeratorStamp
     *
     * @param showModeratorStamp The flag of show moderator stamp
     */
    public void setShowModeratorStamp(boolean showModeratorStamp) {
        this.showModeratorStamp = showModeratorStamp;
    }

    /**
     * class ReplyStyleListener
     *
     */
    public interface ReplyStyleListener {
    }

    /**
     * class ReplyClickSpan
     *
     */
    public class ReplyClickSpan extends ClickableSpan {
        private boolean grayed;

        private boolean linkColored = false;

        private View.OnClickListener clickListener;

        /**
         * Instantiates a new ReplyClickSpan
         *
         * @param clickListener The click listener
         */
        public ReplyClickSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Gives the gray background only when the span is both grayed and link-colored; every
         * other combination gets a transparent background.
         */
        private int getColorRes() {
            if (grayed && linkColored) {
                return R.color.gdp_color_gray_2;
            }
            return R.color.gdp_transparent;
        }

        /**
         * set style listener
         *
         * @param listener The listener
         */
        public void setStyleListener(ReplyTextView.ReplyStyleListener listener) {
        }

        /**
         * set link colored
         *
         * @param linkColored The flag of link colored
         */
        public void setLinkColored(boolean linkColored) {
            this.linkColored = linkColored;
        }

        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
        }

        /**
         * Removes the default link underline. The color is changed only for link-colored spans, so
         * name spans keep the secondary color from their ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            if (linkColored) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.emui_functional_blue));
            }
            ds.bgColor = getContext().getResources().getColor(getColorRes());
        }
    }
}
