package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 协议签署状态: {"agentId":107,"needSign":true}.
 */
public class SignInfo extends BaseBean {
    @Param
    private int agentId;

    @Param
    private boolean needSign;

    public int getAgentId() {
        return agentId;
    }

    public boolean isNeedSign() {
        return needSign;
    }
}
