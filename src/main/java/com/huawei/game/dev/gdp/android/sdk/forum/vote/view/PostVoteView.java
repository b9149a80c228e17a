/*
 * Shows the vote being attached in the post editor: title, selection mode, deadline and one row
 * per option, plus a close icon that reports removal. The constructor chain inflates the layout
 * and finds the child views once. bindVoteDetail then fills them from a VoteDetailBean and picks
 * text, post or image rows by option type. Rows are appended to the option container without
 * removing earlier ones.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.view.GdpForumLineImageView;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionBean;
import com.huawei.game.dev.gdp.android.sdk.ui.DisplayOptions;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableTintUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.FontUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.TimeFormatter;
import com.huawei.game.dev.gdp.android.sdk.ui.ViewActionListener;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;

/**
 * 发帖页展示投票信息的view
 *
 */
public class PostVoteView extends LinearLayout {

    private TextView titleText;
    private TextView selectModeText;
    private TextView deadlineText;
    /**
     * Last bound bean, returned by getVoteDetailBean even when its info was null.
     */
    private VoteDetailBean voteDetailBean;
    private View divider;
    /**
     * View handed to the removal listener; bindVoteDetail sets it, so a close tap before any bind
     * passes null.
     */
    private View voteView;
    /**
     * Receives voteView when the close icon is tapped.
     */
    private ViewActionListener voteRemovedListener;
    private LinearLayout optionContainer;

    public PostVoteView(Context context) {
        // Chains to the three-argument constructor with null attrs and style 0.
        this(context, null);
    }

    public PostVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Select mode 0 shows the single-choice checkbox; any other mode, including 1 and 2, shows the
     * multi-choice one.
     */
    private void setCheckboxMode(int optionViewType, View optionView) {
        HwCheckBox checkBox = optionView.findViewById(R.id.vote_single_checkbox);
        HwCheckBox checkBoxMulti = optionView.findViewById(R.id.vote_muti_checkbox);
        // 0：单选
        if (optionViewType == 0) {
            checkBox.setVisibility(VISIBLE);
            checkBoxMulti.setVisibility(GONE);
        } else {
            checkBox.setVisibility(GONE);
            checkBoxMulti.setVisibility(VISIBLE);
        }
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root adds the layout as its children and returns this view,
        // so voteLayout is this LinearLayout.
        LinearLayout voteLayout = (LinearLayout) layoutInflater.inflate(R.layout.gdp_forum_post_vote_layout, this);
        titleText = voteLayout.findViewById(R.id.vote_title_text);
        selectModeText = voteLayout.findViewById(R.id.vote_select_mode);
        deadlineText = voteLayout.findViewById(R.id.vote_deadline_time);
        optionContainer = voteLayout.findViewById(R.id.list_container);
        divider = voteLayout.findViewById(R.id.vote_divider);
        setupCloseButton(voteLayout);
    }

    private void setupCloseButton(LinearLayout voteLayout) {
        ImageView closeView = voteLayout.findViewById(R.id.vote_close);
        // The remove icon is tinted with the functional red color.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_vote_remove);
        closeView.setImageDrawable(DrawableTintUtil.tintDrawable(
                drawable, getContext().getResources().getColor(R.color.emui_functional_red)));
        // A tap only forwards voteView; removing the view is left to the listener.
        closeView.setOnClickListener(v -> {
            if (voteRemovedListener != null) {
                voteRemovedListener.onAction(voteView);
            }
        });
    }

    /**
     * Image rows: each gets a checkbox for the select mode, the option text and an image, with an
     * 8 dp gap above every row except the first.
     */
    private void addImageOptions(VoteInfoBean voteInfo) {
        int optionViewType = voteInfo.getSelectMode();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < voteInfo.getOptions().size(); i++) {
            View optionView = layoutInflater.inflate(R.layout.gdp_forum_image_vote_view_item, null);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);

            if (i > 0) {
                layoutParams.topMargin = ScreenUtils.dpToPx(getContext(), 8);
            }

            setCheckboxMode(optionViewType, optionView);
            TextView textView = optionView.findViewById(R.id.image_option_item);
            textView.setText(voteInfo.getOptions().get(i).getContent());
            GdpForumLineImageView imageView = optionView.findViewById(R.id.vote_option_img);
            VoteOptionBean optionBean = voteInfo.getOptions().get(i);
            // A non-empty local image path is used before the remote image URL.
            String voteImageUrl = optionBean != null
                    ? (!TextUtils.isEmpty(optionBean.getImagePath()) ? optionBean.getImagePath()
                    : optionBean.getImageUrl())
                    : "";
            DisplayOptions orgOptions =
                    new DisplayOptions.Builder()
                            .setImageView(imageView)
                            .setPlaceholder(R.drawable.gdp_placeholder_base_right_angle)
                            .build();
            ImageUtils2.loadImage(voteImageUrl, orgOptions);
            optionContainer.addView(optionView, layoutParams);
        }
    }

    private void addPostOptions(VoteInfoBean voteInfo) {
        int optionViewType = voteInfo.getSelectMode();
        // The container's top margin is set to 0 only for post options; text and image options
        // keep the margin from the layout.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) optionContainer.getLayoutParams();
        containerParams.topMargin = 0;
        optionContainer.setLayoutParams(containerParams);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < voteInfo.getOptions().size(); i++) {
            View optionView = layoutInflater.inflate(R.layout.gdp_forum_post_vote_view_item, null);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);

            // Post rows are added with no gap between them, unlike text and image rows.
            setCheckboxMode(optionViewType, optionView);
            TextView textView = optionView.findViewById(R.id.post_option_item);
            textView.setText(voteInfo.getOptions().get(i).getContent());
            optionContainer.addView(optionView, layoutParams);
        }
    }

    private void updateSelectModeText(VoteInfoBean voteInfo) {
        // 0：单选；1：多选；2：最多选择若干项
        if (voteInfo.getSelectMode() == 0) {
            selectModeText.setText(R.string.gdp_forum_vote_single_select);
        } else if (voteInfo.getSelectMode() == 1) {
            int multiSelectCount = voteInfo.getSelectCount();
            // getQuantityString picks the plural form from the count and fills the count in as the
            // format argument; e.g. a count of 3 picks the "other" form in English, with 3
            // inserted.
            String selectContent = getContext().getResources().getQuantityString(
                    R.plurals.gdp_forum_vote_multi_select, multiSelectCount, multiSelectCount);
            selectModeText.setText(selectContent);
        } else if (voteInfo.getSelectMode() == 2) {
            int selectCount = voteInfo.getSelectCount();
            String selectContent = getContext().getResources().getQuantityString(
                    R.plurals.gdp_forum_vote_max_select_option, selectCount,
                    FontUtils.formatNumber(selectCount));
            selectModeText.setText(selectContent);
        }
    }

    private void addTextOptions(VoteInfoBean voteInfo) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Text rows get 12 dp left and right margins and an 8 dp gap above every row except the
        // first.
        for (int i = 0; i < voteInfo.getOptions().size(); i++) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);

            if (i > 0) {
                layoutParams.topMargin = ScreenUtils.dpToPx(getContext(), 8);
            }
            layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 12);
            layoutParams.rightMargin = ScreenUtils.dpToPx(getContext(), 12);

            View optionView = layoutInflater.inflate(R.layout.gdp_forum_text_vote_view_item, null);
            TextView textView = optionView.findViewById(R.id.text_option_item);
            textView.setText(voteInfo.getOptions().get(i).getContent());
            optionContainer.addView(optionView, layoutParams);
        }
    }

    private void addOptions(VoteInfoBean voteInfo) {
        // A null option list adds no rows, but the title, mode and deadline set earlier stay in
        // place.
        if (voteInfo.getOptions() == null) {
            return;
        }

        // 0：文字选项；2：帖子选项；其他：图片选项
        if (voteInfo.getOptionType() == 0) {
            addTextOptions(voteInfo);
        } else if (voteInfo.getOptionType() == 2) {
            // The divider is only shown here; this class never hides it again.
            divider.setVisibility(VISIBLE);
            addPostOptions(voteInfo);
        } else {
            addImageOptions(voteInfo);
        }
    }

    /**
     * bind vote data and update view
     *
     * @param voteDetailBean vote data
     * @param voteView voteView
     */
    public void bindVoteDetail(VoteDetailBean voteDetailBean, View voteView) {
        // Both fields are stored before the null check, so a bean without info still becomes the
        // removal target and the getter's value, while the views stay as they were.
        this.voteView = voteView;
        this.voteDetailBean = voteDetailBean;
        // voteDetailBean must not be null, since getVoteInfo is called on it directly.
        VoteInfoBean voteInfo = voteDetailBean.getVoteInfo();
        if (voteInfo == null) {
            return;
        }

        titleText.setText(voteInfo.getTitle());
        updateSelectModeText(voteInfo);

        // The trimmed end-time label and the raw end time go to TimeFormatter, which produces the
        // deadline text.
        String endTimeText = getContext().getString(R.string.gdp_forum_vote_end_time).trim();
        deadlineText.setText(TimeFormatter.format(endTimeText, voteInfo.getEndTime()));
        addOptions(voteInfo);
    }

    public void setVoteRemovedListener(ViewActionListener voteRemovedListener) {
        this.voteRemovedListener = voteRemovedListener;
    }

    public VoteDetailBean getVoteDetailBean() {
        return voteDetailBean;
    }
}
