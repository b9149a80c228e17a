/*
 * Shows the load-more footer of a flexible-layout list, driven by page-state messages on the
 * MessageChannel topic. setData subscribes once per bind, the handler maps each page method to the
 * footer's visibility and text, and unbind releases the subscription. The footer starts invisible
 * and stays so until a message arrives, because visibility calls from the framework are ignored.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.jmessage.sources.MessageChannelSource;

/**
 * 列表“加载更多”的卡片
 */
public class StatefulCard extends FLCard<FLCardData> {
    /**
     * 0 means no active subscription; subscribeMessages and unsubscribeMessages both test and
     * maintain that value.
     */
    private int subscriptionId = 0;

    private View rootView;

    private TextView messageView;

    /**
     * 订阅消息通道，根据页面加载状态更新提示
     */
    private void subscribeMessages(Context ctx) {
        // Repeated setData calls while the card is bound do not stack subscriptions.
        if (subscriptionId != 0) {
            return;
        }
        subscriptionId =
                EventBus.getInstance()
                        .getEventQueue()
                        .subscribe(
                                "MessageChannel",
                                this,
                                message -> {
                                    // Null messages and null payloads are dropped silently.
                                    if (message == null) {
                                        return;
                                    }
                                    MessageChannelSource.Payload payload =
                                            message.getPayload(MessageChannelSource.Payload.class);
                                    if (payload == null) {
                                        return;
                                    }
                                    switch (payload.getMethod()) {
                                        case "flpage.loading.action":
                                            // On the search activity, a loading message changes
                                            // nothing: the footer keeps its current visibility and
                                            // text.
                                            if (ctx instanceof PgsMomentSearchActivity) {
                                                return;
                                            }
                                            rootView.setVisibility(View.VISIBLE);
                                            messageView.setText(R.string.gdp_loading);
                                            break;
                                        case "flpage.nodata.action":
                                            // Visible but with empty text, so the footer keeps its
                                            // space without a message.
                                            rootView.setVisibility(View.VISIBLE);
                                            messageView.setText("");
                                            break;
                                        case "flpage.succ.action":
                                            // INVISIBLE rather than GONE, so the footer still
                                            // occupies its layout space after a successful load.
                                            rootView.setVisibility(View.INVISIBLE);
                                            break;
                                        case "flpage.failed.action":
                                            rootView.setVisibility(View.VISIBLE);
                                            // Both codes are read only for the log; the text shown
                                            // is the same generic server error for any code.
                                            Integer errorCode =
                                                    payload.getArgument(
                                                            "error.code.key", Integer.class);
                                            Integer responseCode =
                                                    payload.getArgument(
                                                            "response.code.key",
                                                            Integer.class);
                                            messageView.setText(
                                                    R.string.gdp_forum_base_server_error_toast);
                                            // Tapping the message answers the payload with the
                                            // retry action, so the page can load again.
                                            messageView.setOnClickListener(
                                                    v -> {
                                                        payload.onSuccess("notify.flpage.retry.action");
                                                    });
                                            Logger.warn(
                                                    "StatefulCard",
                                                    "set data task not successful. errorCode :"
                                                            + errorCode
                                                            + "; responseCode :"
                                                            + responseCode);
                                            break;
                                        case "flpage.nonetwork.action":
                                            rootView.setVisibility(View.VISIBLE);
                                            messageView.setText(
                                                    R.string
                                                            .gdp_video_no_available_network_prompt_toast);
                                            break;
                                        default:
                                            // Unknown methods are reported back through
                                            // onNotImplemented and leave the footer unchanged.
                                            payload.onNotImplemented();
                                            return;
                                    }
                                });
    }

    // rootView可见性显示与隐藏只受消息通道消息影响
    @Override
    protected void setVisibility(int visibility) {
    }

    @Override
    public View build(FLContext context, ViewGroup parent) {
        rootView =
                LayoutInflater.from(context.getContext())
                        .inflate(
                                R.layout.gdp_activity_pgs_moment_stateful_card, parent, false);
        messageView = rootView.findViewById(R.id.activity_gdp_pgs_moment_loadmore_card_text);
        // Starts invisible; only a channel message can show it.
        rootView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        // Runs after the base unbind; resetting the id lets the next setData subscribe again.
        unsubscribeMessages();
    }

    private void unsubscribeMessages() {
        if (subscriptionId == 0) {
            return;
        }

        EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
        subscriptionId = 0;
    }

    @Override
    protected void setData(FLContext context, FLDataGroup data, FLCardData cardData) {
        // The Context is captured by the handler, which uses it to skip loading messages on the
        // search page.
        subscribeMessages(context.getContext());
    }
}
