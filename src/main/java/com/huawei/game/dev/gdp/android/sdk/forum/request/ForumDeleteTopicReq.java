package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 删除主题请求: the topic with this id goes, with its replies, if the player wrote it.
 */
public class ForumDeleteTopicReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.topic.delete";

    @Param
    private String tid;

    /**
     * 构造函数
     *
     * @param tid 主题id
     */
    public ForumDeleteTopicReq(String tid) {
        super();
        this.tid = tid;
        this.buildForumCommonReq();
    }

    /**
     * 构建请求体
     *
     * @return FormBody
     */
    public FormBody toTransferFormBody() {
        return super.toTransferFormBody(METHOD)
                .add("tid", StringUtils.urlEncode(this.tid))
                .build();
    }
}
