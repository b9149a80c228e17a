package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 投票结果: {"totalCount":12,"optionCounts":[7,5],"selectedOrders":[1]}: the votes cast, the votes
 * per option in option order, and the options the player chose.
 */
public class VoteResultBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -4163722390213367704L;

    @Param
    private int totalCount;

    @Param
    private List<Integer> optionCounts;

    @Param
    private List<Integer> selectedOrders;

    public List<Integer> getOptionCounts() {
        return optionCounts;
    }

    public List<Integer> getSelectedOrders() {
        return selectedOrders;
    }
}
