/*
 * Renders one reply in a comment's detail list and keeps its divider in step with the reply below
 * it. build inflates the layout and wires the reply container's click. setData binds the text and
 * author flags into a CommentTextView, sets the divider from the list cursor, records the next
 * reply's id in commentId and stores the card data that the click handler reads. The
 * delete-comment subscription compares incoming deletions with commentId, and unbind cancels it. A
 * click first runs the shared bottom input's own click handling, then sets that input's hint and
 * the reply model's target user.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ViewClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentUser;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.CommentDeleteRequest;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.CommentTextView;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;

import org.json.JSONObject;

public class CommentDetailCard extends FLCard<CommentDetailCardData> {

    private FLContext context;

    private CommentTextView replyInfoView;

    private View divider;

    private long commentId;

    private CommentDetailCardData cardData;

    private int subscriptionId;


    @Override
    protected View build(FLContext context, ViewGroup parent) {
        this.context = context;
        View rootView = LayoutInflater.from(context.getContext()).inflate(R.layout.gdp_forum_replycard_layout, parent, false);
        replyInfoView = rootView.findViewById(R.id.tv_reply_info);
        divider = rootView.findViewById(R.id.item_line);
        replyInfoView.setShowHostStamp(true);
        replyInfoView.setShowModeratorStamp(true);
        // The host stamp priority is set to one more than the moderator stamp priority, so the two
        // stamps get distinct values when a user carries both flags.
        replyInfoView.setHostPriority(replyInfoView.getModeratorStampPriority() + 1);
        bindReplyClick(rootView.findViewById(R.id.reply_container));
        return rootView;
    }

    @Override
    protected void setData(FLContext context, FLDataGroup group, CommentDetailCardData data) {
        subscribeDeleteComment();
        bindReplyInfo(data);
        // The divider check runs before updateCommentId, which reads the following item from the
        // cursor with next().
        updateDividerVisibility(group.getCursor());
        updateCommentId(group.getCursor());
        cardData = data;
    }


    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        // Cancelling the subscription and zeroing its id stops deletion events from reaching a
        // card that is no longer bound.
        EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
        subscriptionId = 0;
    }

    private void subscribeDeleteComment() {
        // When the following comment is deleted, track its successor and hide the divider if none is left.
        subscriptionId = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_DELETE_COMMENT_ON_REPLY_PAGE.getValue(), message -> {
            // The payload is a JSON string parsed into a CommentDeleteRequest; a null parse result
            // ends the handler with nothing changed.
            CommentDeleteRequest commentDeleteRequest = JsonUtils.fromJson(message.getPayload(String.class), CommentDeleteRequest.class);
            if (commentDeleteRequest == null) {
                return;
            }

            // Only deleting the reply directly below this card matters. Example: with commentId
            // 42, a request deleting 42 with next id 57 moves commentId to 57 and keeps the
            // divider; a later request deleting 57 with next id 0 hides it.
            if (commentId != commentDeleteRequest.getDeletedCommentId()) {
                return;
            }
            commentId = commentDeleteRequest.getNextCommentId();
            if (commentDeleteRequest.getNextCommentId() != 0) {
                return;
            }
            divider.setVisibility(View.GONE);
        });

    }

    private void bindReplyClick(View view) {
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // callOnClick runs the click listener on the view with this id;
                // CommentsReplyInputCard sets one on its input field with this id, which checks
                // sign-in and opens the keyboard.
                context.getActivity().findViewById(R.id.activity_gdp_pgs_reply_bottom_text).callOnClick();
                // A card without a player to answer clears the reply-to user. Otherwise the hint
                // gets that player's name and the comment targets their id.
                if (!cardData.isReplyToComment()) {
                    ((EditText) context.getActivity().findViewById(R.id.activity_gdp_pgs_reply_bottom_text)).setHint(context.getContext().getResources().getString(R.string.gdp_forum_post_comment_reply));
                    AppContext.getInstance().getReplyModel().setReplyToUserId("");
                } else {
                    ((EditText) context.getActivity().findViewById(R.id.activity_gdp_pgs_reply_bottom_text)).setHint(context.getContext().getResources().getString(R.string.gdp_forum_post_comment_reply) + cardData.replyUserName);
                    AppContext.getInstance().getReplyModel().setReplyToUserId(cardData.replyUserId);
                }

            }
        });
    }

    private void updateDividerVisibility(FLDataGroup.Cursor cursor) {
        if (!cursor.hasNext()) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    private void bindReplyInfo(CommentDetailCardData data) {
        // A fresh CommentBean is built on every bind, so nothing carries over from data the card
        // showed before.
        CommentBean commentBean = new CommentBean();
        commentBean.setText(data.content);

        CommentUser user = new CommentUser();
        user.setModeratorFlag(data.moderatorFlag);
        user.setName(data.userName);
        user.setGender(data.gender);
        user.setHostFlag(data.hostFlag);
        commentBean.setUser(user);

        replyInfoView.bindComment(commentBean, null, null, null);
    }

    private void updateCommentId(FLDataGroup.Cursor cursor) {
        if (!cursor.hasNext()) {
            commentId = 0;
        } else {
            JSONObject jsonObj = cursor.next().getData();
            // optLong yields 0 when the next item has no "cid", the same value the last card in
            // the list gets.
            commentId = jsonObj.optLong("cid");
        }
    }
}
