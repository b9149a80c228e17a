/*
 * Builds a screen for composing a forum vote and publishing it. onCreate lays out the page, wires
 * the title bar (back arrow, title text, publish button) and fills a RecyclerView adapter with six
 * entries whose type codes 1 to 6 run in a fixed order. The adapter talks back through
 * setPublishState, which turns the publish button on or off, and through hasChanges, which decides
 * whether leaving asks for confirmation first. On publish, buildVoteInfo reads the entries into a
 * VoteInfoBean and ForumService sends it. On success the activity returns a VoteDetailBean under
 * "result_data" with RESULT_OK and finishes.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.CreateVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.BaseDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.ConfirmDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.TimeFormatter;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.VoteItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class PgsMomentInitiateVotingActivity extends ForumBaseActivity
        implements VoteItemAdapter.Listener {
    private static final String TAG = "PgsMomentInitiateVotingActivity";

    private RecyclerView voteInfoList;

    private VoteItemAdapter adapter;

    /**
     * Stays null until setupRightTitle runs, so setLoading and setPublishEnabled may only be
     * called after initViews.
     */
    private View rightTitleLayout = null;

    private ImageView iconView;

    private ProgressBar loadingBar;

    /**
     * Hides the publish button while the progress bar shows, so a request in flight cannot be
     * started a second time. The list is also disabled until the request ends.
     */
    private void setLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        rightTitleLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        voteInfoList.setEnabled(!loading);
    }

    /**
     * Acts only in portrait. In landscape updateScreenOrientation sizes the layout instead, so on
     * any start exactly one of the two methods changes the layout.
     */
    private void adjustPhoneLayout() {
        if (AppContext.getInstance().isLandscape()) {
            return;
        }

        // The cast assumes the list's parent is a LinearLayout; any other parent type throws
        // ClassCastException here.
        setLinearLayoutMargins(
                (LinearLayout.LayoutParams) findViewById(R.id.gdp_pgs_moment_vote_info).getLayoutParams());

        ImageView left = findViewById(R.id.up);
        TextView text = findViewById(R.id.title_text);
        DrawableColorUtils.applyBackgroundIcon(left, R.drawable.gdp_ic_public_cancel, false);
        DrawableColorUtils.applyTextColor(this, text, false);
    }

    /**
     * Keeps the button's enabled state and its icon tint in step. The disabled look is the same
     * icon drawn with the alpha argument 0x33.
     */
    private void setPublishEnabled(boolean enabled) {
        rightTitleLayout.setEnabled(enabled);
        if (enabled) {
            DrawableColorUtils.applyBackgroundIcon(iconView, R.drawable.gdp_ic_public_ok, true);
        } else {
            DrawableColorUtils.applyBackgroundIconWithAlpha(
                    iconView, R.drawable.gdp_ic_public_ok, false, 0x33);
        }
    }

    private void setupBackArrow(View title) {
        ViewGroup arrowLayout = title.findViewById(R.id.hiappbase_arrow_layout);
        arrowLayout.setOnClickListener(view -> onQuitRequested());
    }

    /**
     * Type 4 entry with three radio values 0, 1 and 2. buildVoteInfo casts the chosen value to int
     * as the select type and sends maxSelect, which starts at 1.
     */
    private VoteOptionHelper createSelectableOptionItem() {
        VoteOptionHelper item = new VoteOptionHelper(4,
                R.string.gdp_forum_vote_selectable_option);
        item.options.add(new VoteOptionHelper.RadioOption(
                0L, R.string.gdp_forum_vote_single_select));
        item.options.add(new VoteOptionHelper.RadioOption(
                1L, R.string.gdp_forum_vote_multi_select_option));
        item.options.add(new VoteOptionHelper.RadioOption(
                2L, R.string.gdp_forum_vote_max_select_item));
        item.maxSelect = 1;
        return item;
    }

    /**
     * Type 3 entry whose chosen value, 0 or 1, becomes the vote's result type.
     */
    private VoteOptionHelper createResultItem() {
        VoteOptionHelper item = new VoteOptionHelper(3,
                R.string.gdp_forum_vote_result);
        item.options.add(new VoteOptionHelper.RadioOption(
                0L, R.string.gdp_forum_vote_instant_display));
        item.options.add(new VoteOptionHelper.RadioOption(
                1L, R.string.gdp_forum_vote_roting_closed_display));
        return item;
    }

    /**
     * Type 2 entry that starts with two empty option texts, so the form opens with two blank
     * option rows.
     */
    private VoteOptionHelper createOptionItem() {
        VoteOptionHelper item = new VoteOptionHelper(2);
        item.texts.add("");
        item.texts.add("");
        return item;
    }

    /**
     * Values are durations in milliseconds: 86,400,000 is 24 hours, 604,800,000 is 7 days and
     * 2,592,000,000 is 30 days. The last one is larger than Integer.MAX_VALUE, which is why it
     * needs the L suffix. -1 marks the custom choice. buildVoteInfo sends item.validity, not the
     * option value.
     */
    private VoteOptionHelper createValidityItem() {
        VoteOptionHelper item = new VoteOptionHelper(5,
                R.string.gdp_forum_vote_validity_period);
        item.options.add(new VoteOptionHelper.RadioOption(
                86400000L, R.string.gdp_forum_vote_one_day));
        item.options.add(new VoteOptionHelper.RadioOption(
                604800000L, R.string.gdp_forum_vote_one_week));
        item.options.add(new VoteOptionHelper.RadioOption(
                2592000000L, R.string.gdp_forum_vote_one_month));
        item.options.add(new VoteOptionHelper.RadioOption(
                -1L, R.string.gdp_forum_vote_customization));
        // a day later
        item.validity = TimeFormatter.roundToDay(
                System.currentTimeMillis() + 86400000L);
        return item;
    }

    /**
     * setupRightTitle must run here, before initRecyclerView, because the adapter can call
     * setPublishState, which uses iconView.
     */
    private void initViews() {
        getWindow().getDecorView().setBackgroundColor(
                getResources().getColor(R.color.gdp_protocol_webview_background_color));

        View title = findViewById(R.id.gdp_pgs_moment_vote_title);
        ScreenUtils2.applyTopInset(title);
        setupBackArrow(title);
        setupTitleText(title);
        setupRightTitle(title);
    }

    /**
     * The list order fixes only the display order. buildVoteInfo switches on each entry's type, so
     * if two entries shared a type, the later one would overwrite the earlier one's fields.
     */
    private void loadVoteItems() {
        List<VoteOptionHelper> entries = new ArrayList<>();
        entries.add(new VoteOptionHelper(1));
        entries.add(createOptionItem());
        entries.add(createSelectableOptionItem());
        entries.add(createValidityItem());
        entries.add(createResultItem());
        entries.add(new VoteOptionHelper(6));
        adapter.setItems(entries);
    }

    /**
     * Change animations are turned off so that items notified as changed during editing are not
     * animated.
     */
    private void initRecyclerView() {
        voteInfoList = findViewById(R.id.gdp_pgs_moment_vote_info);
        adapter = new VoteItemAdapter(this);

        voteInfoList.setLayoutManager(new LinearLayoutManager(this));
        voteInfoList.setAdapter(adapter);
        RecyclerView.ItemAnimator animator = voteInfoList.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // The listener is attached before loadVoteItems, so setItems already happens with
        // callbacks in place.
        adapter.setListener(this);
        loadVoteItems();
    }

    /**
     * Acts only in landscape. It narrows the layout to DensityUtil.getContentWidth(this, 3) by
     * changing the existing params in place. This runs in onCreate before the first layout pass,
     * so the change is picked up without a relayout call.
     */
    private void updateScreenOrientation() {
        if (!AppContext.getInstance().isLandscape()) {
            return;
        }

        LinearLayout layout = findViewById(R.id.gdp_pgs_moment_vote_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();

        params.width = DensityUtil.getContentWidth(this, 3);

        applyInfoPadding();
        applyTitleBackground();
    }

    /**
     * Walks the adapter items and fills one bean, always with status 0. For example, option texts
     * ["Red", "Blue"] become options with order 1 and 2. Types 3 and 4 index options by
     * selectedIndex, which must lie within the list or get throws. Type 6 and unknown types add
     * nothing.
     */
    private VoteInfoBean buildVoteInfo() {
        VoteInfoBean voteInfoBean = new VoteInfoBean();
        voteInfoBean.setStatus(0);
        for (VoteOptionHelper item : adapter.getItems()) {
            switch (item.type) {
                case 1:
                    voteInfoBean.setTitle(item.title);
                    break;
                case 2:
                    List<VoteOptionBean> options = new ArrayList<>();
                    for (int i = 0; i < item.texts.size(); ++i) {
                        VoteOptionBean optionBean = new VoteOptionBean();
                        optionBean.setContent(item.texts.get(i));
                        optionBean.setOrder(i + 1);
                        options.add(optionBean);
                    }
                    voteInfoBean.setOptions(options);
                    break;
                case 3:
                    voteInfoBean.setResultType((int) item.options.get(item.selectedIndex).value);
                    break;
                case 4:
                    voteInfoBean.setSelectType((int) item.options.get(item.selectedIndex).value);
                    voteInfoBean.setMaxSelect(item.maxSelect);
                    break;
                case 5:
                    voteInfoBean.setValidity(item.validity);
                    break;
                default:
                    break;
            }
        }
        return voteInfoBean;
    }

    /**
     * The network check runs before any loading state is shown, so with no network only a toast
     * appears.
     */
    private void submitVote() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }
        setLoading(true);

        VoteInfoBean voteInfoBean = buildVoteInfo();
        CreateVoteReq createVoteReq = new CreateVoteReq();
        // When the request cannot take the bean, the loading state is undone, otherwise the
        // publish button would stay hidden.
        if (!createVoteReq.updateVoteInfo(voteInfoBean)) {
            Logger.error(TAG, "create vote info failed");
            setLoading(false);
            return;
        }

        // setLoading(false) runs before the success check, so a failed request also restores the
        // button. On failure the error is only logged and the user stays on the form.
        ForumService.getInstance().createVote(this, createVoteReq, (success, rsp) -> {
            setLoading(false);
            if (!success) {
                Logger.error(TAG, "create vote info failed, The retCode is " + rsp.getRtnCode() + ";The message is " + rsp.getErrMsg());
                return;
            }
            Logger.info(TAG, "create vote info success");
            // Returns the server's vote id together with the same bean that was sent.
            VoteDetailBean result = new VoteDetailBean(rsp.getVoteId(), voteInfoBean, true);
            setResult(Activity.RESULT_OK, new Intent().putExtra("result_data", result));

            finish();
        });
    }

    /**
     * Called only from the landscape path of updateScreenOrientation, like applyInfoPadding.
     */
    private void applyTitleBackground() {
        findViewById(R.id.gdp_pgs_moment_vote_title).setBackgroundColor(
                getResources().getColor(R.color.emui_navigationbar_bg));
    }

    private void applyInfoPadding() {
        View info = findViewById(R.id.gdp_pgs_moment_vote_info);
        int margin = getResources().getDimensionPixelSize(R.dimen.emui_dimens_element_horizontal_large);
        info.setPadding(margin, 0, margin, 0);
    }

    /**
     * Publish starts disabled and is enabled only when the adapter calls setPublishState(true).
     */
    private void setupRightTitle(View title) {
        rightTitleLayout = title.findViewById(R.id.hiappbase_right_title_layout);
        rightTitleLayout.setContentDescription(getString(R.string.gdp_forum_vote_publish));
        rightTitleLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submitVote();
            }
        });
        iconView = rightTitleLayout.findViewById(R.id.icon2);
        setPublishEnabled(false);
        loadingBar = title.findViewById(R.id.title_loading);
    }

    private void setupTitleText(View title) {
        TextView text = title.findViewById(R.id.title_text);
        text.setText(R.string.gdp_forum_vote_create_title);
    }

    private void initLayout() {
        RelativeLayout layout = findViewById(R.id.gdp_pgs_moment_initinate_vote_layout);

        DrawableColorUtils.applyPageBackground(layout);
    }

    /**
     * requestWindowFeature has to come before setContentView, since Android rejects window
     * features once content is added. initRecyclerView comes last because it needs the title views
     * that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_initinate_voting);
        setupImmersiveLayout(findViewById(R.id.gdp_pgs_moment_initinate_vote_layout));
        updateScreenOrientation();

        adjustPhoneLayout();
        initLayout();
        initViews();
        initRecyclerView();
    }

    @Override
    public void setPublishState(boolean enabled) {
        setPublishEnabled(enabled);
    }

    /**
     * With unsaved edits, back goes through the confirm dialog; otherwise it closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (adapter.hasChanges()) {
            onQuitRequested();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by the back arrow and onBackPressed. With changes, the activity finishes only on the
     * positive button. Without changes it calls onBackPressed, which checks hasChanges again and,
     * finding it false, goes straight to super.onBackPressed.
     */
    private void onQuitRequested() {
        if (adapter.hasChanges()) {
            BaseDialog alertDialog = new ConfirmDialog(TAG, R.string.gdp_forum_vote_quit_tips, this);
            alertDialog.setOnDialogClickListener((activity, dialogInterface, button) -> {
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    finish();
                }
            });
            alertDialog.show();
        } else {
            onBackPressed();
        }
    }
}
