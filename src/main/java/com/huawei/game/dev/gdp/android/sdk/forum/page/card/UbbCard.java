package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.VideoInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.PostMomentView;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.JoinVoteView;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.UbbFormatter;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoBaseInfo;
import com.huawei.game.dev.gdp.android.sdk.video.api.WiseVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * The body of a topic, reply or plate list item: its text with stamps and its images, shown by a
 * PostMomentView, and its video in a WiseVideoView below. On the plate list a tap opens the topic.
 */
public class UbbCard extends FLCard<UbbCardData> {
    private static final String TAG = "UbbCard";

    private static final int VIDEO_HEIGHT_DP = 180;

    private PostMomentView momentView;

    private LinearLayout root;

    private WiseVideoView videoView;

    private LinearLayout votesView;

    private FLContext flContext;

    @Override
    protected View build(FLContext context, ViewGroup parent) {
        this.flContext = context;
        momentView = new PostMomentView(parent.getContext());
        momentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(momentView);
        return root;
    }

    @Override
    protected void setData(FLContext context, FLDataGroup group, UbbCardData data) {
        if (data == null) {
            return;
        }
        UbbBean ubbBean = data.createBean();
        int position = group == null ? 0 : group.getCursor().currentIndex();
        momentView.bind(ubbBean, position);
        showUbb(ubbBean);
        showVotes(data.tid, ubbBean);
        showVideo(ubbBean.getVideo());
    }

    /**
     * A topic or reply body renders its UBB: bold, italic, links, topic links and emoji; its [img]
     * pictures are left out of the text, since they show under it.
     */
    private void showUbb(UbbBean ubbBean) {
        if ("plate".equals(ubbBean.getType()) || TextUtils.isEmpty(ubbBean.getContent())) {
            return;
        }
        TextView text = momentView.findViewById(R.id.forum_moment_text);
        SpannableStringBuilder body = UbbFormatter.formatText(text.getContext(), ubbBean.getContent(),
            UbbFormatter.getRules());
        Linkify.addLinks(body, Linkify.WEB_URLS);
        text.setText(body);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A topic's votes, each to join on the topic page; other bodies show none.
     */
    private void showVotes(long tid, UbbBean ubbBean) {
        if (votesView == null) {
            votesView = new LinearLayout(root.getContext());
            votesView.setOrientation(LinearLayout.VERTICAL);
            root.addView(votesView, 1);
        }
        votesView.removeAllViews();
        if (!"topic".equals(ubbBean.getType()) || ubbBean.getVotes() == null) {
            return;
        }
        for (VoteDetailBean vote : ubbBean.getVotes()) {
            JoinVoteView voteView = new JoinVoteView(root.getContext());
            voteView.bind(tid, vote);
            votesView.addView(voteView);
        }
    }

    /**
     * The video view is made for the first video and kept; binding the same video again keeps it playing.
     */
    private void showVideo(VideoInfo video) {
        if (video == null || TextUtils.isEmpty(video.getVideoUrl())) {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            return;
        }
        if (videoView == null) {
            videoView = new WiseVideoView(root.getContext());
            root.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(root.getContext(), VIDEO_HEIGHT_DP)));
        }
        videoView.setVisibility(View.VISIBLE);
        if (!TextUtils.equals(video.getVideoId(), videoView.getVideoKey())) {
            videoView.setBaseInfo(new VideoBaseInfo(video.getVideoId(), video.getVideoUrl(), video.getImageUrl()));
        }
    }

    @Override
    protected void setClickAction(FLContext context) {
        momentView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                openTopic();
            }
        });
    }

    /**
     * Only plate list items open their topic; a topic or reply body is already on its own page.
     */
    private void openTopic() {
        UbbCardData data = getData();
        if (data == null || !"plate".equals(data.type) || data.tid == 0) {
            return;
        }
        CardActionService service = FLEngine.getInstance(flContext.getContext()).getService(CardActionService.class);
        if (service == null) {
            Logger.warn(TAG, "service is null.");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tid", String.valueOf(data.tid));
        service.click(flContext, this, new CardActionService.Action(
            EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(), JsonUtils.toJson(params)));
    }
}
