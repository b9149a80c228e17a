package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;

import org.json.JSONObject;

/**
 * 单板页跳转至话题详情的跳转事件。
 */
public class OpenTopicClickAction implements ActionHandler {
    @Override
    public EventType getActionType() {
        return EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE;
    }

    @Override
    public void handle(FLContext context, FLCell<? extends FLCardData> cell, JSONObject extras) {
        // Without a network the user only sees a toast. No activity is started and no click is
        // logged.
        if (!NetworkUtils.isNetworkAvailable(context.getContext())) { // 判断网络状况
            ToastUtils.show(context.getContext().getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }
        Intent intent = new Intent(context.getContext(), PgsMomentTopicDetailActivity.class);
        String tid = extras.optString("tid");
        Bundle bundle = new Bundle();
        // The id is stored as a Serializable String under "tid"; the receiving activity must read
        // the same key.
        bundle.putSerializable("tid", tid);
        intent.putExtras(bundle);
        // Started from the FLContext's activity. The click is logged only after startActivity
        // returns.
        context.getActivity().startActivity(intent);
        // No analytics service is served here (FlexibleLayoutService drops ReportHiAnalytics too), so
        // the click is only logged.
        Logger.info("OpenTopicClickAction", "open topic clicked, tid: " + tid);
    }
}
