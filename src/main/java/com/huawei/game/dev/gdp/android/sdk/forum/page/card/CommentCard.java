/*
 * Renders one comment on the topic page with its hot replies and its like and reply counts, and
 * sends like and reply taps as custom click actions through the FLEngine CardActionService. build
 * inflates and looks up the views and must come before setData. setData stores the card data,
 * fills the reply list, wires the click and touch listeners and subscribes to the EventBus.
 * Results come back under the same event values that are sent, are matched to this card by pid,
 * and update both the card data and the views. unbind releases the subscriptions.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentListBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.CommentLikeResult;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.LikeResult;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.jmessage.api.EventCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论区域
 *
 */
public class CommentCard extends FLCard<CommentCardData> {

    private TextView replyCountView;

    private TextView likeCountView;

    private RecyclerView replyList;

    private TextView moreCommentsView;

    private ImageView likeIcon;

    private LinearLayout likeLayout;

    private LinearLayout replyLayout;

    private ImageView dividerTriangle;

    private CommentAdapter replyAdapter;

    /**
     * FLContext kept from build; its getContext supplies the Android Context for resources,
     * inflation and the engine lookup.
     */
    private FLContext context;

    private LinearLayout replyButtonLayout;

    private int likeSubscription;

    private int replySubscription;

    /**
     * Card data from the latest setData, read by the touch listener when a press ends; it stays
     * null until setData receives non-null data.
     */
    private CommentCardData cardData;

    /**
     * Shared by the reply button and the reply list. A press highlights the button and the
     * divider, a release restores them and sends the reply-open action, and a cancel only restores
     * them. It returns true for every event, so the views' own touch handling never receives these
     * events.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    releasePress();
                    break;
                case MotionEvent.ACTION_UP:
                    releasePress();
                    sendReplyAction(cardData);
                    break;
                case MotionEvent.ACTION_DOWN:
                    pressHighlight();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private void pressHighlight() {
        replyButtonLayout
            .setBackground(ContextCompat.getDrawable(context.getContext(), R.drawable.gdp_comment_reply_shape_press));
        updateDivider(true);
    }

    /**
     * A count of zero or below clears the text instead of hiding the view.
     */
    private void updateLikeCount(int likCount) {
        if (likCount > 0) {
            likeCountView.setText(String.valueOf(likCount));
        } else {
            likeCountView.setText("");
        }
    }

    private void sendLikeAction(CommentCardData data) {
        if (data == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pid", String.valueOf(data.getPid()));
        // opr is 1 to cancel a like already given and 0 to like; the icon and count change only
        // when onLikeResult receives the result.
        params.put("opr", String.valueOf(data.getLikeStatus() == 1 ? 1 : 0));
        FLEngine engine = FLEngine.getInstance(context.getContext());
        CardActionService service = engine.getService(CardActionService.class);
        service.click(context,
            CommentCard.this,
            new CardActionService.Action(EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_TOPIC_PAGE.getValue(),
                JsonUtils.toJson(params)));
    }

    private void onTopicDetailResult(EventCallback.Message msg) {
        String data = (String) msg.payload;
        // The reply-open result is read as a CommentLikeResult that carries the pid, the reply
        // count and the like status.
        CommentLikeResult commentLikeResult = JsonUtils.fromJson(data, CommentLikeResult.class);
        if (commentLikeResult == null) {
            Logger.warn("CommentCard", "topicDetailResult is null.");
            return;
        }

        // A pid that fails to parse stays 0, so the result matches only a card whose pid is 0.
        long pid = 0;
        try {
            pid = Long.parseLong(commentLikeResult.getPid());
        } catch (NumberFormatException e) {
            Logger.error("CommentCard", "parse pid from likeResult failed. pid: " + commentLikeResult.getPid());
        }
        if (getData().getPid() != pid) {
            Logger.warn("CommentCard", "pid of getData is not the same of likeResult");
            return;
        }
        // The reply count is taken from the result before the like state is brought in line.
        getData().setReplyCount(commentLikeResult.getReplyCount());

        int likeCount = getData().getLikeCount();
        boolean isLike = getData().isLiked();
        // Local like state follows the result: a locally unliked comment with 2 likes and a result
        // likeStatus of 1 becomes liked with 3. A remote 0 on a liked comment subtracts one, and
        // matching states change nothing.
        if (commentLikeResult.getLikeStatus() == 1 && !isLike) {
            Logger.info("CommentCard", "status of like is liked from topic detail.");
            getData().setLikeStatus(1);
            getData().setLikeCount(likeCount + 1);
        }

        if (commentLikeResult.getLikeStatus() == 0 && isLike) {
            Logger.info("CommentCard", "status of like is not like from topic detail.");
            getData().setLikeStatus(0);
            getData().setLikeCount(likeCount - 1);
        }

        updateLikeIcon(getData().isLiked());
        updateLikeCount(getData().getLikeCount());
        updateReplyCount(getData().getReplyCount());
    }

    private void releasePress() {
        replyButtonLayout
            .setBackground(ContextCompat.getDrawable(context.getContext(), R.drawable.gdp_comment_reply_shape));
        updateDivider(false);
    }

    private void updateReplyCount(int replyCount) {
        if (replyCount > 0) {
            replyCountView.setText(String.valueOf(replyCount));
        } else {
            replyCountView.setText("");
        }
    }

    private void sendReplyAction(CommentCardData data) {
        if (data == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Only the pid is sent; the result arrives in onTopicDetailResult through the same event
        // value.
        params.put("pid", String.valueOf(data.getPid()));
        FLEngine engine = FLEngine.getInstance(context.getContext());
        CardActionService service = engine.getService(CardActionService.class);
        service.click(context,
            CommentCard.this,
            new CardActionService.Action(EventType.CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE.getValue(),
                JsonUtils.toJson(params)));
    }

    private void onLikeResult(EventCallback.Message msg) {
        String data = (String) msg.payload;
        LikeResult likeResult = JsonUtils.fromJson(data, LikeResult.class);
        if (likeResult == null) {
            Logger.warn("CommentCard", "likeResult is null.");
            return;
        }
        long likePid = 0;
        try {
            likePid = Long.parseLong(likeResult.getPid());
        } catch (NumberFormatException e) {
            Logger.error("CommentCard", "parse pid from likeResult failed. pid: " + likeResult.getPid());
        }
        if (getData().getPid() != likePid) {
            Logger.warn("CommentCard", "pid of getData is not the same of likeResult");
            return;
        }
        // A failed request resets the state from opr (0 like, 1 cancel). A failed like shows the
        // unliked icon and sets status 0, a failed cancel shows the liked icon and sets status 1,
        // and the count is left untouched.
        if (!likeResult.isSuccess()) {
            Logger.warn("CommentCard", "like failed. The encode is "
                + likeResult.getErrorCode() + ", The errMsg is " + likeResult.getErrMsg());
            updateLikeIcon(!(likeResult.getOpr() == 0));
            getData().setLikeStatus(likeResult.getOpr() == 0 ? 0 : 1);
        } else {
            Logger.info("CommentCard", "opr of likeResult is " + likeResult.getOpr());
            int likeCount = getData().getLikeCount();
            // A successful like adds one and a successful cancel subtracts one, so 4 likes with
            // opr 1 gives 3; any other opr value only redraws the icon and count.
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

    private void updateLikeIcon(boolean isLike) {
        if (isLike) {
            this.likeIcon.setImageResource(R.drawable.gdp_ic_public_thumbsup_filled);
            this.likeIcon.setContentDescription(context.getContext().getString(R.string.gdp_forum_post_liked));
        } else {
            this.likeIcon.setImageResource(R.drawable.gdp_ic_public_thumbsup);
            this.likeIcon.setContentDescription(context.getContext().getString(R.string.gdp_forum_post_like));
        }
    }

    private void bindTouchListeners() {
        replyButtonLayout.setOnTouchListener(touchListener);
        // Putting the same listener on the list means a tap anywhere in the hot replies also sends
        // the reply-open action.
        replyList.setOnTouchListener(touchListener);
    }

    private void subscribeEvents() {
        likeSubscription = EventBus.getInstance().getEventQueue()
            .subscribe(EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_TOPIC_PAGE.getValue(), this::onLikeResult);
        replySubscription = EventBus.getInstance().getEventQueue()
            .subscribe(EventType.CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE.getValue(), this::onTopicDetailResult);
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, CommentCardData data) {
        // Null data returns before anything is bound or subscribed, so the views keep whatever an
        // earlier bind put there.
        if (data == null) {
            return;
        }
        cardData = data;
        List<CommentListBean> hotComment = data.toCommentList(data.getHotComments());

        // With no hot comments the triangle and the reply button are hidden, and the list gets no
        // new adapter.
        if (hotComment == null || hotComment.size() <= 0) {
            dividerTriangle.setVisibility(View.GONE);
            replyButtonLayout.setVisibility(View.GONE);
        } else {
            dividerTriangle.setVisibility(View.VISIBLE);
            replyButtonLayout.setVisibility(View.VISIBLE);
            // Each bind that has hot comments sets a new layout manager and the same adapter,
            // after the adapter receives the new list.
            this.replyList.setLayoutManager(new LinearLayoutManager(this.context.getContext()));
            replyAdapter.setComments(hotComment);
            this.replyList.setAdapter(replyAdapter);
        }
        // The more-comments text shows only for more than two replies: a reply count of 5 shows it
        // with quantity 5, while a count of 2 hides it.
        if (data.getReplyCount() > 2) {
            moreCommentsView.setVisibility(View.VISIBLE);
            moreCommentsView.setText(this.context.getContext().getResources().getQuantityString(R.plurals.gdp_comment_more,
                data.getReplyCount(), data.getReplyCount()));
        } else {
            moreCommentsView.setVisibility(View.GONE);
        }

        likeLayout.setOnClickListener(new ViewClickListener(){
            @Override
            public void onViewClick(View view) {
                sendLikeAction(data);
            }
        });

        replyLayout.setOnClickListener(new ViewClickListener(){
            @Override
            public void onViewClick(View view) {
                // Jump type 1 is stored in the shared reply model before the action goes out; a
                // tap on the reply button through the touch listener does not set it.
                AppContext.getInstance().getReplyModel().setJumpType(1);
                sendReplyAction(data);
            }
        });

        // Listeners and subscriptions are set again on each bind; unbind releases the subscription
        // ids kept from the latest one.
        bindTouchListeners();
        updateLikeIcon(data.isLiked());
        updateLikeCount(data.getLikeCount());
        updateReplyCount(data.getReplyCount());
        subscribeEvents();
    }

    /**
     * 更新分割线样式
     *
     * @param isPressed 是否按下
     */
    protected void updateDivider(boolean isPressed) {
        // Swaps the triangle drawable so it matches the pressed or normal background of the reply
        // button.
        if (isPressed) {
            this.dividerTriangle.setBackgroundResource(R.drawable.gdp_comment_reply_divider_press);
        } else {
            this.dividerTriangle.setBackgroundResource(R.drawable.gdp_comment_reply_divider);
        }
    }

    @Override
    protected View build(FLContext context, ViewGroup viewGroup) {
        this.context = context;
        // attachToRoot false returns the inflated layout itself, unattached to the parent.
        View mRootView = LayoutInflater.from(context.getContext()).inflate(R.layout.gdp_commentcard_layout, viewGroup, false);
        replyList = mRootView.findViewById(R.id.rlListReplyContent);
        replyAdapter = new CommentAdapter(this.context.getContext());
        moreCommentsView = mRootView.findViewById(R.id.txtMoreComments);
        moreCommentsView.setVisibility(View.GONE);
        likeLayout = mRootView.findViewById(R.id.like_layout);
        replyLayout = mRootView.findViewById(R.id.reply_layout);
        replyButtonLayout = mRootView.findViewById(R.id.linReply);
        likeIcon = mRootView.findViewById(R.id.like_comment_iv);
        ImageView replyIcon = mRootView.findViewById(R.id.reply_comment_iv);
        likeCountView = mRootView.findViewById(R.id.like_count);
        replyCountView = mRootView.findViewById(R.id.reply_count);
        dividerTriangle = mRootView.findViewById(R.id.ivTriangleView);
        return mRootView;
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        // Removing both subscriptions keeps later results from updating views of an unbound card.
        EventBus.getInstance().getEventQueue().unsubscribe(likeSubscription);
        EventBus.getInstance().getEventQueue().unsubscribe(replySubscription);
    }
}
