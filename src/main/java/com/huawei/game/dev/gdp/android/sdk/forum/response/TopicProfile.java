package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * Where a topic lives: {"tid":"12","appId":"..."}; a topic of another app is opened through the
 * router instead of this SDK's topic page.
 */
public class TopicProfile extends BaseBean {
    @Param
    private String tid;

    @Param
    private String appId;

    public String getTid() {
        return tid;
    }

    public String getAppId() {
        return appId;
    }
}
