/*
 * Handles the custom click on a topic page's floor by starting the reply detail activity for the
 * post named in the click extras, after checking the network.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Intent;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;

import org.json.JSONObject;

/**
 * 话题页楼层跳转至回复详情: opens the reply detail page of the floor's post ("pid").
 */
public class OpenReplyClickAction implements ActionHandler {
    @Override
    public EventType getActionType() {
        return EventType.CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE;
    }

    @Override
    public void handle(FLContext context, FLCell<? extends FLCardData> cell, JSONObject extras) {
        // With no connected network the page is not opened; a toast says so and the handler
        // returns.
        if (!NetworkUtils.isNetworkAvailable(context.getContext())) {
            ToastUtils.show(context.getContext().getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }
        Intent intent = new Intent(context.getContext(), PgsMomentReplyDetailActivity.class);
        // optString gives an empty string when the extras have no pid, so the activity still
        // starts, with an empty extra.
        intent.putExtra("pid", extras.optString("pid"));
        // Started from the flexible-layout context's activity, not from the plain context used for
        // the checks.
        context.getActivity().startActivity(intent);
    }
}
