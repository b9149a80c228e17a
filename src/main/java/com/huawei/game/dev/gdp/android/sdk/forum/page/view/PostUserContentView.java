/*
 * Builds a post's header row from an avatar, a user-info line (nickname, stamps, duties) and the
 * post time. initLayout inflates the layout and attaches a fake nickname view that carries the
 * nickname's clicks and accessibility text. It registers this view as the width listener so the
 * fake view follows the user-info width. It also gives the host stamp the priority right after the
 * moderator stamp. Taps on the avatar or the fake nickname call openUserHomePage, and other taps
 * on the row call openPostDetail(false). All of these go through the listener given later via
 * setUserContentClickLisenter. bindData fills the views and then rebuilds the accessibility
 * description.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SingleClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DurationBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.TagBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.NickNameFakeView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.UserInfoTextView;
import com.huawei.game.dev.gdp.android.sdk.ui.ContextUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ForumImageUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.TimeFormatter;
import com.huawei.game.dev.gdp.android.sdk.ui.UserContentClickListener;
import com.huawei.game.dev.gdp.android.sdk.ui.UserInfo;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class PostUserContentView extends RelativeLayout
        implements UserInfoTextView.OnFakeViewWidthListener {
    private UserInfoTextView userInfoView;

    private HwTextView postTimeView;

    private ImageView userIconView;

    private NickNameFakeView nickNameFakeView;

    private Context context;

    private View rootView;

    private UserContentClickListener clickListener;

    public PostUserContentView(Context context) {
        super(context);
        initLayout(context);
    }

    public PostUserContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public PostUserContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public PostUserContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * Copies nickname, level, id, duties and stamp type from the tag into a new UserInfo.
     */
    private UserInfo buildUserInfo(TagBean tag) {
        UserInfo userInfo = new UserInfo();
        userInfo.setNickName(tag.getNickName());
        userInfo.setUserLevel(tag.getUserLevel());
        userInfo.setUserId(tag.getUserId());
        userInfo.setDuties(tag.getDuties());
        userInfo.setStampType(tag.getStampType());
        return userInfo;
    }

    /**
     * Under a large font scale only, measures the nickname without constraints and centers the
     * shorter of the icon and the nickname by giving it a top margin of half the difference. For
     * example, an icon of 96 and text of 120 give the icon a 12 px top margin. It runs from
     * initLayout before any data is bound, so it measures the text the layout holds at inflation.
     */
    private void adjustIconMargin() {
        if (null == userIconView || null == userInfoView) {
            return;
        }
        if (!ContextUtils.isLargeFontScale(context)) {
            return;
        }

        TextView nikeNameView = userInfoView.getUserNikeNameView();
        if (nikeNameView == null) {
            return;
        }
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        nikeNameView.measure(measureSpec, measureSpec);
        int textHeight = nikeNameView.getMeasuredHeight();
        int iconHeight = context.getResources()
                .getDimensionPixelOffset(R.dimen.gdp_card_icon_size_small);

        if (iconHeight > textHeight) {
            ViewGroup.LayoutParams layoutParams = userInfoView
                    .getUserNikeNameView()
                    .getLayoutParams();
            // Params of any other type are left alone rather than risking a wrong cast.
            if (false == (layoutParams instanceof LinearLayout.LayoutParams)) {
                return;
            }

            ((LinearLayout.LayoutParams) layoutParams).topMargin = (iconHeight - textHeight) / 2;
        } else {
            ViewGroup.LayoutParams layoutParams = userIconView.getLayoutParams();
            if (false == (layoutParams instanceof LinearLayout.LayoutParams)) {
                return;
            }

            ((LinearLayout.LayoutParams) layoutParams).topMargin = (textHeight - iconHeight) / 2;
        }
    }

    private void initLayout(Context context) {
        this.context = context;
        // Falls back to LayoutInflater.from when the system service lookup returns null.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null == inflater) {
            inflater = LayoutInflater.from(this.context);
        }

        // inflate with a non-null root attaches the layout to this view and returns this view, so
        // rootView is the view itself.
        rootView = inflater.inflate(R.layout.gdp_forum_section_post_top_user_layout, this);
        int paddingHorizontal = context.getResources()
                .getDimensionPixelOffset(R.dimen.gdp_card_panel_inner_margin_horizontal);
        // Only end padding is set, and it is relative so it flips under right-to-left layouts.
        setPaddingRelative(0, 0, paddingHorizontal, 0);
        userIconView = rootView.findViewById(R.id.forum_section_post_user_icon);
        // These offsets, 12dp and 40 + 12 = 52dp, are passed to the fake nickname view as its
        // clickable range. The 40dp matches the icon width used in onWidthChanged.
        int startOffset = ScreenUtils.dpToPx(getContext(), 12);
        int endOffset = ScreenUtils.dpToPx(getContext(), 40 + 12);
        userInfoView = rootView.findViewById(R.id.forum_user_info_textview);
        nickNameFakeView = rootView.findViewById(R.id.forum_user_info_name_top_fake);
        nickNameFakeView.setClickableRange(startOffset, endOffset);
        postTimeView = rootView.findViewById(R.id.forum_section_post_time);

        // Runs after every child view has been looked up, because it reads both the icon and the
        // user-info view.
        adjustIconMargin();
        userInfoView.setFakeView(nickNameFakeView);
        userInfoView.setUserFakeViewChangeListener(this);
        // 是否显示楼主
        userInfoView.setShowHostStamp(true);
        // 是否显示版主
        userInfoView.setShowModeratorStamp(true);
        // 版主优先级
        int modePriority = userInfoView.getModeratorStampPriority();
        // 楼主的优先级是版主的后一位
        userInfoView.setHostPriority(modePriority + 1);

        // 头像和昵称点击打开用户主页
        setOpenUserHomePage(userIconView);
        setOpenUserHomePage(nickNameFakeView);
        // 处理布局和点击，跳转帖子详情
        setOpenPostDetail(rootView);
    }

    /**
     * Joins nickname, stamp, duties and time with spaces and puts the result on the fake nickname
     * view, which is the view that takes the nickname's taps. It returns early if any of the three
     * user-info text views is missing.
     */
    private void updateContentDescription() {
        if (null == userInfoView.getUserNikeNameView()
                || null == userInfoView.getStampTextView()
                || null == userInfoView.getUserDutiesView()) {
            return;
        }
        String contentDescription =
                userInfoView.getUserNikeNameView().getText().toString()
                        + " "
                        + userInfoView.getStampTextView().getText().toString()
                        + " "
                        + userInfoView.getUserDutiesView().getText().toString()
                        + " "
                        + postTimeView.getText().toString();
        if (TextUtils.isEmpty(contentDescription)) {
            return;
        }
        nickNameFakeView.setContentDescription(contentDescription);
    }

    private void setOpenPostDetail(View v) {
        if (null == v) {
            return;
        }
        v.setOnClickListener(
                new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // clickListener is read at tap time, so setting it after initLayout still
                        // works; while it is null, taps do nothing.
                        if (null != clickListener) {
                            clickListener.openPostDetail(false);
                        }
                    }
                });
    }

    private void setOpenUserHomePage(View v) {
        if (null == v) {
            return;
        }
        v.setOnClickListener(
                new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (null != clickListener) {
                            clickListener.openUserHomePage();
                        }
                    }
                });
    }

    /**
     * The fake nickname view gets the reported width plus room for the 40dp icon and two padding_l
     * margins. For example, footWidth 300, 120 px icon and 36 px margin give 300 + 120 + 72 = 492.
     */
    @Override
    public void onWidthChanged(int footWidth) {
        int userIconWidth = ScreenUtils.dpToPx(getContext(), 40);
        int margin = getResources().getDimensionPixelSize(R.dimen.padding_l);
        int maxNickNameWidth = userIconWidth + margin * 2;
        nickNameFakeView.setWidth(footWidth + maxNickNameWidth);
    }

    /**
     * A null tag hides the user-info line but leaves the avatar's earlier image, and a null
     * duration hides the time. The description is rebuilt after both, so it reflects the newly set
     * text.
     */
    public void bindData(TagBean tag, DurationBean duration) {
        if (tag != null) {
            // 加载用户头像
            ForumImageUtils.loadCircleImage(context, userIconView, tag.getIconUrl());
            userInfoView.setData(buildUserInfo(tag));
            userInfoView.setVisibility(VISIBLE);
        } else {
            userInfoView.setVisibility(GONE);
        }
        // 没有时间数据时隐藏时间
        if (null != duration) {
            postTimeView.setText(TimeFormatter.format(context, duration)); // 显示时间
            postTimeView.setVisibility(VISIBLE);
        } else {
            postTimeView.setVisibility(GONE);
        }

        updateContentDescription();
    }

    /**
     * Overrides View.getRootView to return the inflated layout root, which is this view, instead
     * of the top of the window's hierarchy.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public void setFakeViewColor(int color) {
        userInfoView.setFakeViewColor(color);
    }

    public void setNickNameFakeViewColor(int color) {
        nickNameFakeView.setTextColor(color);
    }

    public void setPostTimeViewColor(int color) {
        postTimeView.setTextColor(color);
    }

    public void setStampTextViewColor(int color) {
        userInfoView.setStampTextViewColor(color);
    }

    /**
     * Stored only; the click handlers set up in initLayout read it on each tap.
     */
    public void setUserContentClickLisenter(UserContentClickListener clickLisenter) {
        this.clickListener = clickLisenter;
    }

    public void setUserContentWidth(int contentWidth) {
        userInfoView.setContentWidth(contentWidth);
    }

    public void setUserDutiesViewColor(int color) {
        userInfoView.setUserDutiesViewColor(color);
    }

    public void setUserNikeNameColer(int color) {
        userInfoView.setUserNickNameColor(color);
    }
}
