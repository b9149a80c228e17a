package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.SignInfo;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议查询结果: {"rtnCode":0,"signInfos":[{"agentId":107,"needSign":false}]}.
 */
public class QueryAgreementResponse extends BaseBean {
    @Param
    private int rtnCode;

    @Param
    private List<SignInfo> signInfos;

    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * 签署状态列表
     *
     * @return the list, empty when the reply has none
     */
    public List<SignInfo> getSignInfos() {
        return signInfos == null ? new ArrayList<>() : signInfos;
    }
}
