package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票信息, sent as JSON when a vote is created and parsed by Gson from a post's votes:
 * {"title","options":[VoteOptionBean],"status":0,"resultType":0,"selectType":0,"maxSelect":1,
 * "validity":1700000000000,"optionType":0}.
 */
public class VoteInfoBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -8410932655342287139L;

    /**
     * A validity below this many milliseconds is a duration from now, not a point in time.
     */
    private static final long MAX_DURATION = 10L * 365 * 24 * 60 * 60 * 1000;

    @Param
    private String title;

    @Param
    private List<VoteOptionBean> options = new ArrayList<>();

    /**
     * 0 open.
     */
    @Param
    private int status;

    /**
     * 0 results shown at once, 1 results shown when the vote closes.
     */
    @Param
    private int resultType;

    /**
     * 0 single choice, 1 multiple choice, 2 up to maxSelect choices.
     */
    @Param
    private int selectType;

    @Param
    private int maxSelect;

    /**
     * When the vote closes, in milliseconds since 1970.
     */
    @Param
    private long validity;

    /**
     * 0 text options, 1 image options, 2 post options.
     */
    @Param
    private int optionType;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOptions(List<VoteOptionBean> options) {
        this.options = options;
    }

    public List<VoteOptionBean> getOptions() {
        return options;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * How many options a player may pick, see selectType.
     *
     * @return 0 single, 1 multiple, 2 limited
     */
    public int getSelectMode() {
        return selectType;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public int getSelectCount() {
        return maxSelect;
    }

    /**
     * Sets when the vote closes. The validity choices are durations (one day, a week, a month) and
     * a custom choice is a date; a duration is counted from now.
     *
     * @param validity duration or end time in milliseconds
     */
    public void setValidity(long validity) {
        this.validity = validity > 0 && validity < MAX_DURATION ? System.currentTimeMillis() + validity : validity;
    }

    public long getEndTime() {
        return validity;
    }

    public int getOptionType() {
        return optionType;
    }
}
