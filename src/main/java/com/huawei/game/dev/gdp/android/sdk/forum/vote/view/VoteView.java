/*
 * Renders a read-only summary of a forum vote: its title, a line describing the selection mode,
 * and up to three option rows. The constructor chain inflates the summary layout into this view
 * and caches its child views. setVoteData is the entry point. It sets the title, then
 * setVoteSelectMode, then setVoteOptionsData, which clears and rebuilds the option rows as text,
 * image or post rows according to the vote's option type. The fields selectMode, truncated and
 * optionCount are shared state that the row builders read, so the mode and the option count must
 * be set before any row is added.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionBean;
import com.huawei.game.dev.gdp.android.sdk.ui.ContextUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ForumImageUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.FontUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * 投票摘要条目
 *
 */
public class VoteView extends LinearLayout {
    private HwTextView titleView; // 投票标题

    private HwTextView typeView; // 投票类型

    private LinearLayout optionsLayout; // 投票选项容器

    /**
     * Visible only when the vote has more options than the three rows shown.
     */
    private LinearLayout moreLayout; // 投票选项超过 3 个时显示的更多文字

    private Context context;

    /**
     * True when the vote has more than three options. It controls the more row, the divider after
     * the third post row and the bottom margins.
     */
    private boolean truncated; // 是否裁减

    /**
     * 0 means single choice and shows radio buttons. 1 and 2 are multi-select modes that show
     * checkboxes.
     */
    private int selectMode; // 投票类型

    /**
     * Number of rows actually built, capped at 3. Builders use it to recognise the last row.
     */
    private int optionCount; // 投票选项总数

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public VoteView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性设置
     */
    public VoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性设置
     * @param defStyleAttr 自定义属性
     */
    public VoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children here, which lets the
     * following findViewById calls find them.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gdp_activity_pgs_moment_vote_summary, this);
        this.titleView = findViewById(R.id.forum_post_vote_title);
        this.typeView = findViewById(R.id.forum_post_vote_type);
        this.optionsLayout = findViewById(R.id.forum_post_vote_options);
        this.moreLayout = findViewById(R.id.forum_post_vote_more);
    }

    /**
     * 设置投票数据
     *
     * @param voteDetailBean 投票详情
     */
    public void setVoteData(VoteDetailBean voteDetailBean) {
        // voteDetailBean itself must be non-null. When its vote info is null, the title, type text
        // and option rows keep whatever an earlier call set, and the more row follows the
        // truncated value from that call.
        final VoteInfoBean voteInfoBean = voteDetailBean.getVoteInfo();
        if (voteInfoBean != null) {
            String title = voteInfoBean.getTitle();
            this.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
            setVoteSelectMode(voteInfoBean);
            setVoteOptionsData(voteInfoBean);
        }
        // Set after setVoteOptionsData, because that method is where truncated is computed.
        this.moreLayout.setVisibility(this.truncated ? View.VISIBLE : View.GONE);
    }

    private void setVoteSelectMode(VoteInfoBean voteInfoBean) {
        // Stored because addPostOption and addImageOption read it to choose between the radio
        // button and the checkbox.
        this.selectMode = voteInfoBean.getSelectMode();
        if (this.selectMode == 0) {
            this.typeView.setText(R.string.gdp_forum_vote_single_select);
        } else {
            String typeMsg;
            if (this.selectMode == 1) {
                int maxSelect = voteInfoBean.getMaxSelect();
                // getQuantityString uses maxSelect both to choose the plural form and as the
                // format argument. For example, maxSelect 2 selects the form for 2 and formats it
                // with 2.
                typeMsg = this.context.getResources().getQuantityString(R.plurals.gdp_forum_vote_multi_select,
                        maxSelect, maxSelect);
            } else if (this.selectMode == 2) {
                int maxSelect = voteInfoBean.getMaxSelect();
                // The plural form is still chosen by the raw int, but the value shown is the
                // string produced by FontUtils.formatNumber.
                typeMsg = this.context.getResources().getQuantityString(R.plurals.gdp_forum_vote_max_select_option,
                        maxSelect, FontUtils.formatNumber(maxSelect));
            } else {
                // Any other mode returns without calling setText, so the type view keeps its
                // previous text.
                return;
            }
            this.typeView.setText(typeMsg);
        }
    }

    private void setVoteOptionsData(VoteInfoBean voteInfoBean) {
        // Clearing first means a repeated call does not append to old rows, and it also removes
        // any divider added earlier.
        this.optionsLayout.removeAllViews();
        List<VoteOptionBean> options = voteInfoBean.getOptions();
        // Null options build no rows. Resetting truncated keeps the more row hidden.
        if (options == null) {
            this.truncated = false;
            return;
        }
        // Example: 5 options gives truncated true and optionCount 3, building rows 0 to 2. 2
        // options gives truncated false and optionCount 2.
        this.truncated = options.size() > 3;
        this.optionCount = this.truncated ? 3 : options.size();
        for (int i = 0; i < this.optionCount; ++i) {
            VoteOptionBean bean = options.get(i);
            // The same option type applies to every row. A value other than 0, 1 or 2 adds no row
            // for that option.
            int optionType = voteInfoBean.getOptionType();
            if (optionType == 0) {
                addTextOption(i, bean);
            } else if (optionType == 1) {
                addImageOption(i, bean);
            } else if (optionType == 2) {
                addPostOption(i, bean);
            }
        }
    }

    private void addPostOption(int index, VoteOptionBean option) {
        // RTL contexts use a separate layout. Inflating with a null parent leaves layout params to
        // be assigned when the view is added.
        View optionView = LayoutInflater.from(this.context).inflate(
                ContextUtils.isRtl(this.context) ? R.layout.gdp_activity_pgs_moment_vote_adapter_option_post
                        : R.layout.gdp_activity_pgs_moment_vote_option_post,
                null);
        HwRadioButton radioButton = optionView.findViewById(R.id.forum_vote_option_post_radiobutton);
        HwCheckBox checkBox = optionView.findViewById(R.id.forum_vote_option_post_checkbox);
        // Mode 0 shows the radio button. Every other mode shows the checkbox.
        if (this.selectMode == 0) {
            radioButton.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        } else {
            radioButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        }
        ((TextView) optionView.findViewById(R.id.forum_vote_option_post_text)).setText(option.getText());
        // The view is added before its params are read because LinearLayout.addView gives a
        // parentless child default LinearLayout.LayoutParams. Without that, the cast below would
        // receive null.
        this.optionsLayout.addView(optionView);
        LayoutParams layoutParams = (LayoutParams) optionView.getLayoutParams();
        // Only the first post row gets a top margin. Later rows sit directly below the row above.
        layoutParams.topMargin = index == 0 ? getResources().getDimensionPixelSize(R.dimen.gdp_margin_m) :
                ScreenUtils.dpToPx(this.context, 0);
        optionView.setLayoutParams(layoutParams);
        // When truncated, a full-width horizontal divider is appended right after the third row,
        // which is the last one shown.
        if (this.truncated && index == 2) {
            View divider = new View(this.context);
            divider.setLayoutParams(
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                            R.dimen.gdp_divider_horizontal_height)));
            divider.setBackgroundColor(getResources().getColor(R.color.gdp_divider_horizontal_color_emui));
            this.optionsLayout.addView(divider);
        }
    }

    private void addTextOption(int index, VoteOptionBean option) {
        View optionView =
                LayoutInflater.from(this.context).inflate(R.layout.gdp_activity_pgs_moment_vote_option_text, null);
        ((HwTextView) optionView.findViewById(R.id.forum_vote_option_text)).setText(
                TextUtils.isEmpty(option.getText()) ? "" : option.getText());
        this.optionsLayout.addView(optionView);
        LayoutParams layoutParams = (LayoutParams) optionView.getLayoutParams();
        // The first text row uses the larger card spacing as its top margin, and later rows use
        // margin_m.
        layoutParams.topMargin = getResources().getDimensionPixelSize(
                index == 0 ? R.dimen.gdp_default_card_space_vertical_l : R.dimen.gdp_margin_m);
        // A bottom margin goes only on the final row of an untruncated list. A truncated list gets
        // none.
        if (!this.truncated && index == optionCount - 1) {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gdp_default_card_space_vertical_l);
        }
        optionView.setLayoutParams(layoutParams);
    }

    private void addImageOption(int index, VoteOptionBean option) {
        View optionView = LayoutInflater.from(this.context).inflate(
                ContextUtils.isRtl(context) ? R.layout.gdp_activity_pgs_moment_vote_adapter_option_img
                        : R.layout.gdp_activity_pgs_moment_vote_option_img,
                null);
        HwRadioButton radioButton = optionView.findViewById(R.id.forum_vote_option_img_radiobutton);
        HwCheckBox checkBox = optionView.findViewById(R.id.forum_vote_option_img_checkbox);
        if (this.selectMode == 0) {
            radioButton.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        } else {
            radioButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        }
        ShapeableImageView imgView = optionView.findViewById(R.id.forum_vote_option_img);
        // Falls back to the default image URL when the option's own URL is null or empty.
        String imgUrl = TextUtils.isEmpty(option.getImageUrl()) ? option.getDefaultImageUrl() : option.getImageUrl();
        ForumImageUtils.loadImageNoTag(imgView, imgUrl);
        HwTextView textView = optionView.findViewById(R.id.forum_vote_option_img_text);
        textView.setText(TextUtils.isEmpty(option.getText()) ? "" : option.getText());
        this.optionsLayout.addView(optionView);
        LayoutParams layoutParams = (LayoutParams) optionView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.gdp_default_card_space_vertical_l);
        // In RTL every image row gets a bottom margin. Otherwise only the last row of an
        // untruncated list gets one.
        if (ContextUtils.isRtl(context) || (!this.truncated && index == this.optionCount - 1)) {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gdp_default_card_space_vertical_l);
        }
        optionView.setLayoutParams(layoutParams);
    }
}
