package com.huawei.game.dev.gdp.android.sdk.auth.checkadult;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 防沉迷检查结果: the server's {"rtnCode":0,"result":18}, where result is the player's age. A check
 * that failed before or outside the server carries the error response instead.
 */
public class AdultResponse extends BaseBean {
    @Param
    private int rtnCode;

    @Param
    private int result;

    /**
     * Set only for a failed check; never part of the server's JSON.
     */
    private transient Response errorResponse;

    public void setResponse(Response response) {
        this.errorResponse = response;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * 玩家年龄
     *
     * @return age
     */
    public int getResult() {
        return result;
    }

    public boolean isFailed() {
        return errorResponse != null;
    }

    public Response getErrorResponse() {
        return errorResponse;
    }
}
