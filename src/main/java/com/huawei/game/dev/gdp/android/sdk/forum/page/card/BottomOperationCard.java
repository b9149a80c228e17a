/*
 * Renders the bottom bar of a post on the plate page with browse, like and comment counts, and
 * routes taps through the FLEngine CardActionService. build inflates the views and must run before
 * setData, which fills them, subscribes to the EventBus and applies the landscape background. Taps
 * send custom click actions that carry the post tid. Results arrive on the EventBus under the same
 * event values, are matched back to this card by tid, and then update the card data and views.
 * unbind releases the two subscriptions.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.LikeResult;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.TopicDetailResult;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.LikeImageView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.RoundCornerLayout;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.jmessage.api.EventCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部操作区域
 **/
public class BottomOperationCard extends FLCard<BottomOperationCardData> {

    /**
     * Android Context taken from the parent view in build; it is distinct from the FLContext
     * passed to the framework callbacks.
     */
    private Context context;

    private RoundCornerLayout rootLayout;

    private LinearLayout likeLayout;

    private LinearLayout commentLayout;

    private LikeImageView likeIcon;

    private TextView likeCountView;

    private TextView commentCountView;

    private TextView readCountView;

    /**
     * Subscription ids returned by the event queue in subscribeEvents and handed back in unbind.
     */
    private int likeSubscription;

    private int openTopicSubscription;

    private void applyKeywordBackground() {
        String keyword = getData().getData().optString("keyword");
        // Only a landscape layout with a non-empty keyword in the raw card data gets the tinted
        // background; otherwise the layout keeps its own background.
        if (AppContext.getInstance().isLandscape() && !TextUtils.isEmpty(keyword) && rootLayout != null) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gdp_black_alpha_5));
        }
    }

    private void updateLikeCount(int likeCount) {
        // A count of zero or below hides the view instead of showing 0.
        if (likeCount > 0) {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setText(String.valueOf(likeCount));
        } else {
            likeCountView.setVisibility(View.GONE);
        }
    }

    private void openTopic(FLContext context) {
        // The engine is looked up with the Android Context field, while the click itself is sent
        // with the FLContext parameter.
        FLEngine engine = FLEngine.getInstance(this.context);
        CardActionService service = engine.getService(CardActionService.class);
        if (service == null) {
            Logger.warn("BottomOperationCard", "service is null.");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The action payload is a JSON object whose tid holds the post id as a string; the answer
        // comes back through onTopicDetailResult.
        params.put("tid", String.valueOf(getData().getTid()));
        service.click(context,
            BottomOperationCard.this,
            new CardActionService.Action(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                JsonUtils.toJson(params)));
    }

    private void onTopicDetailResult(EventCallback.Message msg) {
        String data = (String) msg.payload;
        TopicDetailResult topicDetailResult = JsonUtils.fromJson(data, TopicDetailResult.class);
        if (topicDetailResult == null) {
            Logger.warn("BottomOperationCard", "topicDetailResult is null.");
            return;
        }

        // A tid that fails to parse stays 0, so the result is then applied only to a card whose
        // own tid is 0.
        long tid = 0;
        try {
            tid = Long.parseLong(topicDetailResult.getTid());
        } catch (NumberFormatException e) {
            Logger.error("BottomOperationCard",
                "tid parseLong failed from topicDetailResult, tid: " + topicDetailResult.getTid());
        }
        if (getData().getTid() != tid) {
            Logger.warn("BottomOperationCard", "tid of getData is not same of topicDetailResult");
            return;
        }
        getData().setTid(tid);
        getData().setCommentCount(topicDetailResult.getCommentCount());

        int likeCount = getData().getLikeCount();
        boolean isLike = getData().isLiked();
        // Brings the local like state in line with the detail result. For example, a locally
        // unliked post with 3 likes and a result likeStatus of 1 becomes liked with 4; the
        // opposite case subtracts one, and matching states leave the count as it is.
        if (topicDetailResult.getLikeStatus() == 1 && !isLike) {
            Logger.info("BottomOperationCard", "status of like is liked from topic detail.");
            getData().setLikeStatus(1);
            getData().setLikeCount(likeCount + 1);
        }

        if (topicDetailResult.getLikeStatus() == 0 && isLike) {
            Logger.info("BottomOperationCard", "status of like is not like from topic detail.");
            getData().setLikeStatus(0);
            getData().setLikeCount(likeCount - 1);
        }

        // The comment count is refreshed from the result, while the browse count set in setData is
        // left as it was.
        updateLikeIcon(getData().isLiked());
        updateLikeCount(getData().getLikeCount());
        updateCommentCount(getData().getCommentCount());
    }

    private void updateLikeIcon(boolean isLike) {
        if (isLike) {
            likeIcon.setIconResource(R.drawable.gdp_ic_public_thumbsup_filled);
            likeIcon.setContentDescription(context.getString(R.string.gdp_forum_post_liked));
        } else {
            likeIcon.setIconResource(R.drawable.gdp_ic_public_thumbsup);
            likeIcon.setContentDescription(context.getString(R.string.gdp_forum_post_like));
        }
    }

    private void subscribeEvents() {
        // Both handlers listen on the same event values that this card sends as actions, so
        // results for other posts also reach this card and are filtered out by tid.
        likeSubscription = EventBus.getInstance().getEventQueue()
            .subscribe(EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_PLATE_PAGE.getValue(), this::onLikeResult);
        openTopicSubscription = EventBus.getInstance().getEventQueue()
            .subscribe(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(), this::onTopicDetailResult);
    }

    private void updateCommentCount(int cmtCount) {
        if (cmtCount > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(String.valueOf(cmtCount));
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    private void onLikeResult(EventCallback.Message msg) {
        String data = (String) msg.payload;
        LikeResult likeResult = JsonUtils.fromJson(data, LikeResult.class);
        if (likeResult == null) {
            Logger.warn("BottomOperationCard", "likeResult is null.");
            return;
        }
        long likeTid = 0;
        try {
            likeTid = Long.parseLong(likeResult.getTid());
        } catch (NumberFormatException e) {
            Logger.error("BottomOperationCard", "parse tid from likeResult failed. tid: " + likeResult.getTid());
        }
        if (getData().getTid() != likeTid) {
            Logger.warn("BottomOperationCard", "tid of getData is not the same of likeResult");
            return;
        }
        // On failure the icon and like status are set back from opr, where 0 asks to like and 1
        // asks to cancel. A failed like (opr 0) shows the unliked icon and sets status 0, and the
        // like count is left unchanged.
        if (!likeResult.isSuccess()) {
            Logger.warn("BottomOperationCard", "like failed. The encode is "
                + likeResult.getErrorCode() + ", The errMsg is " + likeResult.getErrMsg());
            // opr: 0=点赞 1=取消点赞
            // 操作失败时按照opr还原本地状态
            updateLikeIcon(!(likeResult.getOpr() == 0));
            getData().setLikeStatus(likeResult.getOpr() == 0 ? 0 : 1);
        } else {
            Logger.info("BottomOperationCard", "opr of likeResult is " + likeResult.getOpr());
            int likeCount = getData().getLikeCount();
            // On success, opr 0 marks the post liked and adds one, so 5 becomes 6; opr 1 unlikes
            // and subtracts one. Any other opr leaves the data alone but still redraws the icon
            // and count.
            if (likeResult.getOpr() == 0) {
                getData().setLikeStatus(1);
                getData().setLikeCount(likeCount + 1);
            } else if (likeResult.getOpr() == 1) {
                getData().setLikeStatus(0);
                getData().setLikeCount(likeCount - 1);
            }
            updateLikeIcon(getData().isLiked());
            updateLikeCount(getData().getLikeCount());
        }
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, BottomOperationCardData bottomOperationCardData) {
        // getQuantityString picks the plural form from the browse count and also formats that same
        // number into the text.
        readCountView.setText(this.context.getResources().getQuantityString(R.plurals.gdp_forum_post_browse,
            bottomOperationCardData.getBrowseCount(), bottomOperationCardData.getBrowseCount()));

        updateLikeIcon(bottomOperationCardData.isLiked());
        updateLikeCount(bottomOperationCardData.getLikeCount());
        updateCommentCount(bottomOperationCardData.getCommentCount());
        // Subscribing happens on each setData; unbind releases the ids kept from the latest call.
        subscribeEvents();
        applyKeywordBackground();
    }

    @Override
    protected View build(FLContext context, ViewGroup viewGroup) {
        // Inflating with attachToRoot false returns the inflated layout itself, unattached to the
        // parent.
        this.context = viewGroup.getContext();
        View mRootView = LayoutInflater.from(this.context)
            .inflate(R.layout.gdp_forum_section_post_bottom_layout_base, viewGroup, false);
        rootLayout = mRootView.findViewById(R.id.root);
        likeLayout = mRootView.findViewById(R.id.forum_section_post_like_layout);
        likeIcon = mRootView.findViewById(R.id.forum_section_post_like_icon);
        likeCountView = mRootView.findViewById(R.id.forum_section_post_like_count);
        commentCountView = mRootView.findViewById(R.id.forum_section_post_comment_count);
        readCountView = mRootView.findViewById(R.id.forum_section_post_read_count);
        commentLayout = mRootView.findViewById(R.id.forum_section_post_comment_layout);
        return mRootView;
    }

    @Override
    protected void setClickAction(FLContext context) {
        // Inside these listeners, context is the FLContext parameter, which shadows the Android
        // Context field; the like listener therefore names BottomOperationCard.this.context for
        // the engine lookup.
        getRootView().setOnClickListener(new ViewClickListener(){
            @Override
            public void onViewClick(View view) {
                openTopic(context);
            }
        });

        commentLayout.setOnClickListener(new ViewClickListener(){
            @Override
            public void onViewClick(View view) {
                // The page model flag is set before the action is sent, so it is already in place
                // when the topic open is handled; the plain root tap leaves the flag untouched.
                AppContext.getInstance().getPageModel().setJumpToComment(true);
                openTopic(context);
            }
        });

        likeLayout.setOnClickListener(new ViewClickListener(){
            @Override
            public void onViewClick(View view) {
                FLEngine engine = FLEngine.getInstance(BottomOperationCard.this.context);
                CardActionService service = engine.getService(CardActionService.class);
                if (service == null) {
                    Logger.warn("BottomOperationCard", "service is null, likeLayout onClick");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("tid", String.valueOf(getData().getTid()));
                // opr is 1 (cancel) when the post is currently liked and 0 (like) otherwise; the
                // local state changes only once onLikeResult receives the result.
                params.put("opr", String.valueOf(getData().getLikeStatus() == 1 ? 1 : 0));
                service.click(context,
                    BottomOperationCard.this,
                    new CardActionService.Action(EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_PLATE_PAGE.getValue(),
                        JsonUtils.toJson(params)));
                Logger.info("BottomOperationCard", "click like operation, request opr: " + getData().getLikeStatus());
            }
        });
    }

    @Override
    protected void unbind(FLContext context) {
        // Unsubscribing here stops the event handlers from updating views of a card that is no
        // longer bound to data.
        super.unbind(context);
        EventBus.getInstance().getEventQueue().unsubscribe(likeSubscription);
        EventBus.getInstance().getEventQueue().unsubscribe(openTopicSubscription);
    }
}
