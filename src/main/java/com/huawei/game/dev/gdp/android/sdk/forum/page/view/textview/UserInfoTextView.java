/*
 * A user header row inflated from gdp_user_info_layout: a nickname, an optional official or
 * moderator flag icon, and either a duties label or a host/moderator stamp, not both. setData
 * binds these and splits the width: the flag icon and the label's start margin come off a content
 * width, and the nickname gets a max width that leaves room for the duties (half each) or the
 * stamp (capped at 64dp). The nickname's resulting width goes to an optional external fake view,
 * through the listener or by setting its width. The stamp flags, priorities and fake view must be
 * set before setData.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.ContextUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.DimensionProvider;
import com.huawei.game.dev.gdp.android.sdk.ui.ModeratorStampUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.TextWidthUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.UserInfo;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class UserInfoTextView extends LinearLayout {
    private Context context;

    /**
     * A value of 0 or less makes getContentWidth compute and cache a screen-based value;
     * setContentWidth overrides it.
     */
    private int contentWidth;

    /**
     * Compared with moderatorStampPriority when a user is both host and moderator: a host value
     * less than or equal to it selects the moderator stamp.
     */
    private int hostPriority = 0;

    private int moderatorStampPriority = 0;

    private OnFakeViewWidthListener listener;

    private HwTextView stampView;

    private HwTextView dutiesView;

    private TextView nicknameView;

    /**
     * Supplied by a parent through setFakeView; while it is null, width updates are dropped.
     */
    private TextView fakeView;

    private ImageView flagView;

    private boolean showModeratorStamp = false;

    private boolean showHostStamp = false;

    public UserInfoTextView(Context context) {
        super(context);
        initViews(context);
    }

    public UserInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UserInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public UserInfoTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            inflater = LayoutInflater.from(this.context);
        }
        // Inflating with this as root attaches the children to this layout and returns this, so
        // the lookups below search this view.
        View rootView = inflater.inflate(R.layout.gdp_user_info_layout, this);
        // set as horizontal layout
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        nicknameView = rootView.findViewById(R.id.forum_section_post_user_nickname);
        flagView = rootView.findViewById(R.id.forum_section_post_user_flag);
        dutiesView = rootView.findViewById(R.id.forum_section_post_user_duties);
        stampView = rootView.findViewById(R.id.forum_section_post_user_stamp);

        ContextUtils.applyTextSize(this.context, dutiesView,
                this.context.getResources().getDimension(R.dimen.gdp_text_size_body3_fixed));
        ContextUtils.applyTextSize(this.context, stampView,
                this.context.getResources().getDimension(R.dimen.gdp_text_size_caption));
    }

    public TextView getUserNikeNameView() {
        return nicknameView;
    }

    public HwTextView getStampTextView() {
        return stampView;
    }

    public HwTextView getUserDutiesView() {
        return dutiesView;
    }

    public void setUserNickNameColor(int color) {
        nicknameView.setTextColor(color);
    }

    public void setNickNameTextSize(float size) {
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setUserDutiesViewColor(int color) {
        dutiesView.setTextColor(color);
    }

    public void setStampTextViewColor(int color) {
        stampView.setTextColor(color);
    }

    private void layoutWithoutStamp(UserInfo user, boolean showDuties, int availableWidth) {
        // measure nickname
        int nicknameWidth = TextWidthUtils.measureTextWidth(nicknameView, user.getNickName());
        int nicknameAvailable = availableWidth;
        if (showDuties) {
            // With duties shown, each label starts with half the width and may take what the other
            // leaves unused. Example: 400 available, nickname 120, duties 250: each gets 200; the
            // nickname leaves 80, so duties may grow to 280; duties leave 0, so the nickname stays
            // at 200.
            int eachWidth = availableWidth / 2;

            int nicknameChunkWidth = remainingWidth(nicknameWidth, eachWidth);

            int dutiesWidth = TextWidthUtils.measureTextWidth(dutiesView, user.getDuties());
            int dutiesChunkWidth = remainingWidth(dutiesWidth, eachWidth);
            // get max width of duties
            dutiesView.setMaxWidth(eachWidth + nicknameChunkWidth);

            nicknameAvailable = eachWidth + dutiesChunkWidth;
        }

        // In full-width mode the nickname cap ignores duties and the flag, and uses the whole
        // content width.
        if (ContextUtils.useFullWidth(context)) {
            nicknameView.setMaxWidth(getContentWidth());
        } else {
            nicknameView.setMaxWidth(nicknameAvailable);
        }

        // fake view follows the nickname width
        if (nicknameAvailable > nicknameWidth) {
            setFakeViewsWidth(nicknameWidth);
        } else {
            setFakeViewsWidth(nicknameAvailable);
        }
    }

    private void setFakeViewsWidth(int width) {
        // The listener takes precedence over setting the width directly; without a fake view,
        // nothing is reported even if a listener is set.
        if (fakeView != null) {
            if (listener != null) {
                listener.onWidthChanged(width);
            } else {
                fakeView.setWidth(width);
            }
        }
    }

    private int remainingWidth(int childWidth, int maxAvailableWidth) {
        // Returns the slack left in a slot, never negative: 120 in 200 gives 80, and 250 in 200
        // gives 0.
        if (childWidth > maxAvailableWidth) { // no width left
            return 0;
        } else {
            return maxAvailableWidth - childWidth; // reserved width
        }
    }

    private void layoutWithStamp(final UserInfo user, DimensionProvider info, int availableWidth) {
        // measure nickname
        int nicknameWidth = TextWidthUtils.measureTextWidth(nicknameView, user.getNickName());

        int dutiesWidth = 0;
        int nicknameAvailable = availableWidth;
        if (info != null) {
            // Only the stamp's text is measured, using the stamp view's paint, so that width is
            // what gets reserved.
            dutiesWidth = TextWidthUtils.measureTextWidth(
                    stampView,
                    getContext().getResources().getString(info.getPrimaryDimension())
            );
            // The reserved stamp width is capped at 64dp: a stamp text measuring 100px against a
            // 80px cap takes 80px.
            int maxAvailableWidth = ScreenUtils.dpToPx(getContext(), 64) ;
            if (dutiesWidth > maxAvailableWidth) { // stamp width is capped
                nicknameAvailable -= maxAvailableWidth;
            } else {
                nicknameAvailable -= dutiesWidth;
            }
        }

        if (ContextUtils.useFullWidth(context)) {
            nicknameView.setMaxWidth(getContentWidth());
        } else {
            nicknameView.setMaxWidth(nicknameAvailable);
        }

        // fake view follows the nickname width
        if (nicknameAvailable > nicknameWidth) {
            setFakeViewsWidth(nicknameWidth);
        } else {
            setFakeViewsWidth(nicknameAvailable);
        }
    }

    /**
     * getContentWidth.
     *
     * @return int
     */
    public int getContentWidth() {
        if (contentWidth <= 0) {
            // The estimate is the screen width minus three times padding_l and 40dp, cached after
            // the first positive result.
            contentWidth = ScreenUtils2.getScreenWidth(context)
                    - (context.getResources().getDimensionPixelOffset(R.dimen.padding_l) * 3)
                    - ScreenUtils.dpToPx(context, 40);
        }
        return contentWidth;
    }

    public void setContentWidth(int width) {
        this.contentWidth = width;
    }

    private int applyStartMargin(boolean isDuties, boolean isStamp, boolean hasFlag) {
        // Returns the gap before the duties or stamp label, which is smaller when the flag icon
        // shows. It is written to that label's params only outside full-width mode, but the value
        // is subtracted from the width either way. Duties take priority here; bindDuties makes
        // duties false whenever a stamp shows.
        int startMargin = 0;
        if (isDuties || isStamp) {
            int marginResId = hasFlag ? R.dimen.gdp_forum_moment_margin_s : R.dimen.gdp_margin_m;
            startMargin = context.getResources().getDimensionPixelOffset(marginResId);
            if (!ContextUtils.useFullWidth(context)) {
                LayoutParams params;
                if (isDuties) {
                    params = (LayoutParams) dutiesView.getLayoutParams();
                } else {
                    params = (LayoutParams) stampView.getLayoutParams();
                }
                params.leftMargin = startMargin;
            }
        }
        return startMargin;
    }

    private boolean bindDuties(UserInfo user, boolean isStamp) {
        // Stamp and duties are mutually exclusive: a stamp hides duties, and otherwise duties show
        // only when non-empty. Returns whether duties are shown.
        boolean isDuties = false;
        if (isStamp) {
            dutiesView.setVisibility(GONE);
            stampView.setVisibility(VISIBLE);
        } else {
            if (TextUtils.isEmpty(user.getDuties())) {
                dutiesView.setVisibility(GONE);
            } else {
                dutiesView.setVisibility(VISIBLE);
                // set duties
                dutiesView.setText(user.getDuties());
                isDuties = true;
            }
            stampView.setVisibility(GONE);
        }
        return isDuties;
    }

    private DimensionProvider applyStampStyle(int type) {
        // Supplies the colour, text and background resource ids for the stamp type. A null result
        // leaves stampView as it was, and setData then treats the user as having no stamp.
        DimensionProvider info = ModeratorStampUtil.getStampInfo(type);
        if (info != null) {
            Context context = stampView.getContext();
            stampView.setTextColor(context.getResources().getColor(info.getTertiaryDimension()));
            stampView.setText(info.getPrimaryDimension());
            stampView.setBackground(context.getResources().getDrawable(info.getSecondaryDimension()));
        }
        return info;
    }

    private boolean bindOfficialIcon(UserInfo user) {
        boolean showOfficial = false;
        // Official status wins over the moderator flag; both use the same icon view, and the
        // result says whether it is shown.
        if (user.isOfficial()) {
            showOfficial = true;
            flagView.setVisibility(VISIBLE);
            flagView.setImageResource(R.drawable.gdp_forum_ic_official);
        } else if (user.hasModeratorFlag()) {
            showOfficial = true;
            flagView.setVisibility(VISIBLE);
            flagView.setImageResource(R.drawable.gdp_forum_ic_moderator);
        } else {
            flagView.setVisibility(GONE);
        }
        return showOfficial;
    }

    private DimensionProvider resolveStampInfo(UserInfo user) {
        DimensionProvider info = null;
        boolean isHost = this.showHostStamp && user.isHost();
        boolean isModerator = this.showModeratorStamp && user.isModerator();
        if (isHost || isModerator) {
            // Each role counts only while its show flag is on. When both apply, the priorities
            // choose the type; with one role, moderator gives type 10 and host gives 11.
            boolean useModeratorStamp = isHost && isModerator
                    ? this.hostPriority <= this.moderatorStampPriority : isModerator;
            info = applyStampStyle(useModeratorStamp ? 10 : 11);
        }
        return info;
    }

    /**
     * setData.
     *
     * @param user
     */
    public void setData(UserInfo user) {
        // A null user leaves every view as it was.
        if (null == user) {
            return;
        }
        // set nickname
        nicknameView.setText(user.getNickName());
        // set flags
        boolean showFlag = bindOfficialIcon(user);
        // The width reserved for the flag is the 16dp icon plus gdp_margin_m.
        int flagWidth = showFlag ? ScreenUtils.dpToPx(context, 16)
                + context.getResources().getDimensionPixelOffset(R.dimen.gdp_margin_m) : 0;
        // get stamp info
        DimensionProvider info = resolveStampInfo(user);
        boolean showStamp = info != null;
        // set duties
        boolean showDuties = bindDuties(user, showStamp);
        // The order matters: the stamp decides whether duties show, and both decide the margin,
        // which comes off the width before the nickname is laid out.
        int marginWidth = applyStartMargin(showDuties, showStamp, showFlag);
        int availableWidth = getContentWidth() - flagWidth - marginWidth ;

        if (showStamp) {
            layoutWithStamp(user, info, availableWidth);
        } else {
            layoutWithoutStamp(user, showDuties, availableWidth);
        }
    }

    /**
     * set user fake view
     *
     * @param fakeView a TextView from parent view
     */
    public void setFakeView(TextView fakeView) {
        this.fakeView = fakeView;
    }

    /**
     * set show moderator stamp.
     *
     * @param flag flag
     */
    public void setShowModeratorStamp(boolean flag) {
        this.showModeratorStamp = flag;
    }

    /**
     * set show host stamp.
     * @param flag flag
     */
    public void setShowHostStamp(boolean flag) {
        this.showHostStamp = flag;
    }

    /**
     * set host priority.
     * @param priority priority
     */
    public void setHostPriority(int priority) {
        this.hostPriority = priority;
    }

    /**
     * set moderator priority.
     * @param priority priority
     */
    public void setModeratorStampPriority(int priority) {
        this.moderatorStampPriority = priority;
    }

    public int getHostPriority() {
        return hostPriority;
    }

    public int getModeratorStampPriority() {
        return moderatorStampPriority;
    }

    /**
     * set the callback.
     * if it set, fakeView width is unavailable, such as, setWidth(int);
     *
     * @param listener listener
     */
    public void setUserFakeViewChangeListener(OnFakeViewWidthListener listener) {
        this.listener = listener;
    }

    /**
     * if setUserFakeViewChangeListener has been run, get the interface.
     * override onWidthChanged to set newWidth.
     */
    public interface OnFakeViewWidthListener {
        void onWidthChanged(int newWidth);
    }

    public void setFakeViewColor(int newColor) {
        // Requires setFakeView to have been called first, since fakeView is used without a null
        // check.
        fakeView.setTextColor(newColor);
    }
}
