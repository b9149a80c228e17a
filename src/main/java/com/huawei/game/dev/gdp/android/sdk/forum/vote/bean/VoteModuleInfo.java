/*
 * Describes the vote entry among publish modules: type 14, sort order 0, and the vote title and
 * icon resources handed to whatever lists PublishModule entries.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.PublishModule;

/**
 * 投票模块的信息
 *
 */
public class VoteModuleInfo implements PublishModule {

    @Override
    public int getType() {
        return 14;
    }

    @Override
    public int getSortOrder() {
        return 0;
    }

    @Override
    public int getTitleRes() {
        return R.string.gdp_forum_vote;
    }

    @Override
    public int getIconRes() {
        return R.drawable.gdp_forum_vote_icon;
    }
}
