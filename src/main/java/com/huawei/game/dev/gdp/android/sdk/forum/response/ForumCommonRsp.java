package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 论坛公共响应: {"rtnCode":"0","errMsg":""}. The forum gateway sends the return code as text; "0"
 * is success.
 */
public class ForumCommonRsp extends BaseBean {
    @Param
    private String rtnCode;

    @Param
    private String errMsg;

    public String getRtnCode() {
        return rtnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public boolean isSuccess() {
        return "0".equals(rtnCode);
    }
}
