package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 协议签署结果: {"rtnCode":0}.
 */
public class SignAgreementResponse extends BaseBean {
    @Param
    private int rtnCode;

    public int getRtnCode() {
        return rtnCode;
    }
}
