/*
 * Shows a list of forum comments in a RecyclerView, one ReplyTextView row each. setComments
 * supplies the list, onCreateViewHolder inflates a row and wraps it in a CommentViewHolder, and
 * onBindViewHolder copies each CommentListBean, with its author and reply target, into a new
 * CommentBean that the row's ReplyTextView renders. The list field is shared by getItemCount,
 * getItemId and binding, so it must be set before the RecyclerView asks for items.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentListBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentUser;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.ReplyTextView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
    /**
     * Null until setComments is called, and read by reference at bind time.
     */
    private List<CommentListBean> comments;

    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    private void bindComment(CommentListBean content, ReplyTextView tvLabel) {
        if (content == null) {
            return;
        }

        tvLabel.setShowHostStamp(true);
        tvLabel.setShowModeratorStamp(true);
        // Puts the host stamp's priority exactly one above the moderator stamp's; for example, a
        // moderator priority of 3 gives the host 4.
        tvLabel.setHostPriority(tvLabel.getModeratorStampPriority() + 1);
        CommentBean commentBean = new CommentBean();
        commentBean.setText(content.getContent());

        // A fresh CommentUser is made on each bind, but it is attached only when the source has a
        // reply target, so replyTo stays null for plain comments.
        CommentUser replyUser = new CommentUser();
        CommentListBean.User replyTo = content.getReplyUser();
        if (replyTo != null){
            replyUser.setModeratorFlag(replyTo.getModeratorFlag());
            replyUser.setGender(replyTo.getGender());
            replyUser.setName(replyTo.getName());
            replyUser.setHostFlag(replyTo.getHostFlag());

            commentBean.setReplyTo(replyUser);

        }

        // The author is copied the same way and is left unset on the bean when the source has no
        // user.
        CommentUser user = new CommentUser();
        CommentListBean.User u = content.getUser();
        if(u != null) {
            user.setModeratorFlag(u.getModeratorFlag());
            user.setGender(u.getGender());
            user.setName(u.getName());
            user.setHostFlag(u.getHostFlag());
            commentBean.setUser(user);
        }

        // Only the comment bean is passed; the other four arguments are left null.
        tvLabel.bindReply(commentBean, null, null, null, null);

    }


    private void bindItem(CommentViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        CommentListBean comment = comments.get(position);
        if (comment != null) {
            bindComment(comment, holder.replyView);
        }
        // The last row drops all its padding; for example, with 5 comments only position 4 gets
        // 0,0,0,0, and earlier rows keep the layout's padding.
        if (position == comments.size() - 1) {
            holder.replyView.setPadding(0,0,0,0);
        }
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder,
        int position) {
        bindItem(holder, position);
    }

    /**
     * Replaces the list reference without copying it and without notifying observers.
     */
    public void setComments(List<CommentListBean> comments) {
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
            // Every view type gets the same row layout, and viewType is not read. The parent
            // supplies layout params, and attachToRoot is false because RecyclerView attaches the
            // row itself.
            LayoutInflater inflater = LayoutInflater.from(context);
        return new CommentViewHolder(
            inflater.inflate(R.layout.gdp_commentcard_item_layout, parent, false));
    }
}
