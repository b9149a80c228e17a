package com.huawei.game.dev.gdp.android.sdk.forum.publish.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumCommonRsp;

/**
 * 发帖响应 of client.jgw.forum.topic.pub: {"rtnCode":"0","tid":12}, the id of the new or edited
 * topic.
 */
public class ForumPublishPostRes extends ForumCommonRsp {
    @Param
    private long tid;

    public long getTid() {
        return tid;
    }
}
