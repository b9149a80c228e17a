/*
 * A clickable topic link inside post text. A click requests the topic profile through
 * ForumService. If the profile's app id matches the signed-in account's app id,
 * PgsMomentTopicDetailActivity opens with the tid. Every other outcome, including failing to build
 * the request, an empty result or an error, dispatches "tid|" plus the tid instead. format writes
 * the span back as a link tag that holds the link key and tid.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicProfilesReq;
import com.huawei.game.dev.gdp.android.sdk.forum.response.TopicProfile;
import com.huawei.secure.android.common.util.SafeString;

/**
 *
 * TopicLinkSpan: It is a extend of ClickableSpan , used to build Topic spannable
 * text
 */
public class TopicLinkSpan extends ClickableSpan implements SpanFormatter {
    private Context context;

    private String tid;

    private String linkKey;

    public TopicLinkSpan(Context context, String tid, String linkKey) {
        this.context = context;
        this.tid = tid;
        this.linkKey = linkKey;
    }

    /**
     * Opens the topic detail page when the topic profile matches the current app id,
     * otherwise routes by topic id.
     */
    private void openTopic() {
        ForumTopicProfilesReq req;
        try {
            // If the request cannot be built, the click still navigates, through the same dispatch
            // fallback as the failure callbacks.
            req = new ForumTopicProfilesReq(tid);
        } catch (RuntimeException e) {
            Logger.error("LinkClickableSpan", "ForumTopicProfilesReq init fail");
            DispatcherFactory.dispatch(context, new DispatchBean("tid|" + tid));
            return;
        }

        // The account's app id is read once, before the asynchronous call, and compared in
        // onSuccess.
        final String ownerId = AppContext.getInstance()
            .getAccountInfo()
            .getAppId();
        ForumService.getInstance()
            .getTopicProfiles(context, req, new TopicCallback() {
                @Override
                public void onEmpty() {
                    DispatcherFactory.dispatch(context, new DispatchBean("tid|" + tid));
                }

                @Override
                public void onSuccess(TopicProfile profile) {
                    // The profile's app id is turned into a string so it can be compared with the
                    // account's string id.
                    if (ownerId.equals(String.valueOf(profile.getAppId()))) {
                        Intent intent = new Intent(context, PgsMomentTopicDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("tid", tid);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        DispatcherFactory.dispatch(context, new DispatchBean("tid|" + tid));
                    }
                }

                @Override
                public void onError(String resultMsg) {
                    DispatcherFactory.dispatch(context, new DispatchBean("tid|" + tid));
                }
            });
    }

    public String getTid() {
        return tid;
    }

    /**
     * Wraps the text from start + 3 to end in a link tag.
     *
     * @param matchWord matched text
     * @param start start index
     * @param end end index
     * @return tagged text
     */
    @Override
    public String format(String matchWord, int start, int end) {
        // For example, linkKey "k", tid "5", matchWord "xyzHello", start 0 and end 8 give
        // "[link=k_5]Hello[/link]".
        return "[link=" + getLinkKey() + "_" + getTid() + "]" + SafeString.substring(matchWord, start + 3, end)
            + "[/link]";
    }

    public String getLinkKey() {
        return linkKey;
    }

    @Override
    public void onClick(View widget) {
        openTopic();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set. The base ClickableSpan drawing, which applies the link colour
        // and an underline, is not called.
        ds.setColor(context.getResources()
            .getColor(R.color.emui_functional_blue));
    }
}
