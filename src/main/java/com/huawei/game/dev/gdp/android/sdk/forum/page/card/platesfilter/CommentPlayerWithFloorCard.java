package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.CommentDeleteRequest;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.ListMenuPopup;
import com.huawei.game.dev.gdp.android.sdk.ui.DeleteCommentDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.Objects;

/**
 * PlayerWithFloor card operation class
 *
 */
public class CommentPlayerWithFloorCard extends PlayerWithFloorCard<CommentPlayerWithFloorCardData> {
    private long commentId;
    private long nextCommentId;
    private long postId;
    private View commentMoreImage;
    private CommentPlayerWithFloorCardData commentData;
    private ListMenuPopup popupMenu;
    private FLContext flContext;

    /**
     * Read the next card data to get the comment id value
     *
     * @param cursor Data cursor
     */
    private void readCommentId(FLDataGroup.Cursor cursor) {
        // When no card follows this one in the group, commentId falls back to 0. Otherwise the id
        // comes from the "cid" field of the next card's data, not from this card's own data. The
        // card after that starts the following comment (0 when there is none).
        if (!cursor.hasNext()) {
            this.commentId = 0;
            this.nextCommentId = 0;
            return;
        }
        commentId = cursor.next().getData().optLong("cid");
        nextCommentId = cursor.hasNext() ? cursor.next().getData().optLong("cid") : 0;
    }

    /**
     * Show the delete dialog and notify the reply page after deletion
     */
    private void deleteComment() {
        // The callback runs only after the dialog reports a deletion. It removes the comment from
        // the flow list first, then posts the reply-page event.
        DeleteCommentDialog dialog = new DeleteCommentDialog(flContext.getContext(), commentId,
            () -> {
                FlowListUpdater.removeComment(commentId);
                sendDeleteEvent();
            });
        dialog.show();
    }

    /**
     * Send a delete message on the reply page
     */
    private void sendDeleteEvent() {
        // The event payload is this request as JSON, so the reply page receives postId, the
        // commentId read from the following card and the id of the comment after it.
        CommentDeleteRequest req = new CommentDeleteRequest();
        req.setPostId(postId);
        req.setCommentId(commentId);
        req.setNextCommentId(nextCommentId);
        EventBus.getInstance()
            .post(EventType.CUSTOM_DELETE_COMMENT_ON_REPLY_PAGE.getValue(),
                JsonUtils.toJson(req));
    }

    /**
     * A tap while the menu is open closes it instead of reopening it. popupMenu must already
     * exist, so build calls bindMoreClick before this.
     */
    private void onDeleted() {
        commentMoreImage.setOnClickListener((view) -> {
            if (popupMenu.isShowing()) {
                popupMenu.dismissPopup();
            } else {
                popupMenu.showAsDropDown();
            }
        });
    }

    private void bindMoreClick() {
        popupMenu = new ListMenuPopup(flContext.getContext(), commentMoreImage,
            Lists.newArrayList(flContext.getContext().getString(R.string.gdp_forum_comments_popmenu_delete)));
        popupMenu.setItemClickListener((parent, view, i, l) -> {
            // The chosen item is matched by its displayed text against the same string resource
            // used to build the menu. Both places must keep using that one resource.
            String chooseText = ((TextView) view).getText().toString();
            if (TextUtils.isEmpty(chooseText)) {
                Logger.warn("PlayerWithFloorCard", "get empty menu");
                return;
            }
            if (Objects.equals(chooseText, flContext.getContext().getString(R.string.gdp_forum_comments_popmenu_delete))) {
                deleteComment();
            }
            popupMenu.dismissPopup();
        });
    }

    @Override
    protected void setData(FLContext context, FLDataGroup data, PlayerWithFloorCardData value) {
        if (value instanceof CommentPlayerWithFloorCardData) {
            commentData = (CommentPlayerWithFloorCardData) value;
        }
        // postId and commentId are refreshed after super.setData on every bind, so a recycled
        // card never keeps the ids of its previous data.
        super.setData(context, data, value);
        postId = commentData.postId;
        readCommentId(data.getCursor());
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parent) {
        View view = super.build(flContext, parent);
        // Stored before bindMoreClick, which reads it for the menu context and strings.
        this.flContext = flContext;
        commentMoreImage = view.findViewById(R.id.comment_more_image);
        bindMoreClick();
        onDeleted();
        return view;
    }
}
