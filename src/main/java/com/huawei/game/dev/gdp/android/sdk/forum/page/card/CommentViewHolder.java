/*
 * Holds one comment row and looks up its ReplyTextView by id txtReplyInfo once, at construction,
 * so CommentAdapter can bind rows without further lookups.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.ReplyTextView;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    public ReplyTextView replyView;

    public CommentViewHolder(View view) {
        super(view);
        replyView = view.findViewById(R.id.txtReplyInfo);
    }
}
