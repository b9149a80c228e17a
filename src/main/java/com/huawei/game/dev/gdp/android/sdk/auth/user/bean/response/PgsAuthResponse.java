package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 游戏圈登录结果: {"rtnCode":0,"sessionId":"...","playerId":"..."}.
 */
public class PgsAuthResponse extends BaseBean {
    @Param
    private int rtnCode;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String sessionId;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String playerId;

    public int getRtnCode() {
        return rtnCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
