/*
 * Turns the base dialog into a prompt for deleting a vote. The constructor sets the title, a
 * delete label for the confirm button in the delete colour resource, and a cancel label, all from
 * resources.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.BaseDialog;

/**
 * 删除投票提示dialog
 *
 */
public class VoteDeleteDialog extends BaseDialog {
    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public VoteDeleteDialog(Context context) {
        super(context);
        setTitleResId(R.string.gdp_forum_vote_delete_title);
        setConfirmText(R.string.gdp_forum_post_popmenu_delete);
        setConfirmTextColorResId(R.color.gdp_dialog_delete_color);
        setCancelText(R.string.gdp_dialog_cancel);
    }

    @Override
    protected String getDialogTag() {
        // A fixed tag string handed to the base class through getDialogTag.
        return "VoteDeleteDialog";
    }
}
