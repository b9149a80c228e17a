/*
 * Builds a vote as a vertical stack of views: the title, a line naming the pick limit, one check
 * box per option and a join button, all rebuilt on each bind. Checking a box runs onPicked, which
 * enforces the limit and enables the button once anything is picked. The button signs the player
 * in, sends the picked orders and, on an answer with a result, stores that result on the bound
 * vote and locks the boxes through showResult. The boxes, the vote, the topic id and maxSelect are
 * shared state set by bind, so bind must run before any box or the button can act.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.JoinVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteResultBean;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.LoginCheckCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote of the topic page: its options to pick within the vote's limit, a button that joins the
 * vote (client.jfas.forum.vote.join), and the votes per option once the player voted.
 */
public class JoinVoteView extends LinearLayout {
    private static final String TAG = "JoinVoteView";

    /**
     * Option check boxes in option order; the box at index i stands for option order i + 1, which
     * pickedOrders and showResult both rely on.
     */
    private final List<CheckBox> boxes = new ArrayList<>();

    private Button joinButton;

    private VoteDetailBean vote;

    private long tid;

    /**
     * Most options that may be checked at once, set by bind; the value 1 also makes onPicked
     * replace the previous pick instead of adding to it.
     */
    private int maxSelect;

    public JoinVoteView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the vote; a vote the player already joined shows its results.
     *
     * @param topicId the topic the vote belongs to
     * @param detail the vote
     */
    public void bind(long topicId, VoteDetailBean detail) {
        // Clearing the old views and boxes first lets bind run again for another vote without
        // options from the previous vote staying on screen.
        removeAllViews();
        boxes.clear();
        tid = topicId;
        vote = detail;
        VoteInfoBean info = detail.getVoteInfo();
        int options = info.getOptions().size();
        // Single choice (0) allows one option; the other modes up to maxSelect, all when it is unset.
        maxSelect = info.getSelectMode() == 0 ? 1 : info.getMaxSelect() > 0 ? info.getMaxSelect() : options;
        addText(info.getTitle());
        // The plural string uses maxSelect twice: once to pick the singular or plural form and
        // once as the number shown.
        addText(info.getSelectMode() == 0 ? getContext().getString(R.string.gdp_forum_vote_single_select)
            : getResources().getQuantityString(R.plurals.gdp_forum_vote_max_select_option, maxSelect, maxSelect));
        for (int i = 0; i < options; i++) {
            CheckBox box = new CheckBox(getContext());
            box.setText(info.getOptions().get(i).getText());
            box.setOnCheckedChangeListener((view, checked) -> onPicked(view, checked));
            boxes.add(box);
            addView(box);
        }
        joinButton = new Button(getContext());
        joinButton.setText(R.string.gdp_forum_vote_join);
        // Stays disabled until onPicked sees at least one checked box.
        joinButton.setEnabled(false);
        joinButton.setOnClickListener(view -> join());
        addView(joinButton);
        VoteResultBean result = detail.getVoteResult();
        // A stored result that has picked orders means the player already voted, so the options
        // are locked and show their counts; a result with no picked orders leaves the options
        // open.
        if (result != null && !ListUtils.isEmpty(result.getSelectedOrders())) {
            showResult(result);
        }
    }

    private void addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(TextUtils.isEmpty(text) ? "" : text);
        addView(view);
    }

    /**
     * A single choice replaces the one before; at the limit the other options are locked.
     */
    private void onPicked(CompoundButton view, boolean checked) {
        // In single mode, checking one box unchecks the others; each of those setChecked calls
        // runs onPicked again, and that inner call reaches the same final enabled state.
        if (checked && maxSelect == 1) {
            for (CheckBox box : boxes) {
                if (box != view && box.isChecked()) {
                    box.setChecked(false);
                }
            }
        }
        List<Integer> orders = pickedOrders();
        for (CheckBox box : boxes) {
            // A box stays enabled if it is checked (so it can be unticked), always in single mode,
            // or while fewer than maxSelect boxes are checked; for example, with maxSelect 2 and
            // two boxes checked the rest are disabled until one is cleared.
            box.setEnabled(box.isChecked() || maxSelect == 1 || orders.size() < maxSelect);
        }
        joinButton.setEnabled(!orders.isEmpty());
    }

    /**
     * The picked options' orders, counted from 1 in option order.
     */
    private List<Integer> pickedOrders() {
        List<Integer> orders = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                // showResult looks for these same numbers in the result's selected orders.
                orders.add(i + 1);
            }
        }
        return orders;
    }

    private void join() {
        // The request is built only after sign-in succeeds, so the picked orders are read at that
        // moment, not when the button was pressed.
        UserService.getInstance().signIn(getContext(), PgsMomentTopicDetailActivity.class, new LoginCheckCallback() {
            @Override
            public void onSuccess() {
                JoinVoteReq request = new JoinVoteReq();
                request.setVoteId(vote.getVoteId());
                request.setTid(tid);
                // The picked orders go to the server as one comma-joined string; for example,
                // boxes 1 and 3 checked give "1,3".
                request.setVoIds(TextUtils.join(",", pickedOrders()));
                ForumService.getInstance().joinVote(getContext(), request, (success, response) -> {
                    // A failed call, or an answer without a result, shows a generic server error
                    // toast and leaves the options open so the player can try again.
                    if (!success || response.getVoteResult() == null) {
                        Logger.warn(TAG, "join vote failed: " + response.getRtnCode());
                        ToastUtils.show(getContext().getString(R.string.gdp_forum_base_server_error_toast));
                        return;
                    }
                    // Also stored on the bound vote, so the vote bean carries the result along
                    // with the view.
                    vote.setVoteResult(response.getVoteResult());
                    showResult(response.getVoteResult());
                });
            }

            @Override
            public void onFailure() {
                Logger.warn(TAG, "check user status failed, vote not sent");
            }
        });
    }

    /**
     * Each option with its votes, the player's choice ticked; the vote can no longer be changed.
     */
    private void showResult(VoteResultBean result) {
        List<Integer> counts = result.getOptionCounts();
        for (int i = 0; i < boxes.size(); i++) {
            CheckBox box = boxes.get(i);
            // The listener is removed first so that setChecked below does not run onPicked and
            // enable boxes or the button again.
            box.setOnCheckedChangeListener(null);
            // A missing count shows as 0; for example, three options with counts [5, 2] show the
            // third option as 0.
            int count = counts != null && i < counts.size() ? counts.get(i) : 0;
            box.setText(getContext().getString(R.string.gdp_forum_vote_option_count,
                vote.getVoteInfo().getOptions().get(i).getText(), count));
            // Ticks exactly the options whose order (i + 1) is among the result's selected orders.
            box.setChecked(result.getSelectedOrders() != null && result.getSelectedOrders().contains(i + 1));
            box.setEnabled(false);
        }
        joinButton.setVisibility(GONE);
    }
}
