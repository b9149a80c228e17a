package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 删除回帖请求: the reply (post) with this id goes, with its comments, if the player wrote it.
 */
public class ForumDeletePostReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.post.delete";

    @Param
    private String pid;

    /**
     * 构造函数
     *
     * @param pid 回帖id
     */
    public ForumDeletePostReq(String pid) {
        super();
        this.pid = pid;
        this.buildForumCommonReq();
    }

    /**
     * 构建请求体
     *
     * @return FormBody
     */
    public FormBody toTransferFormBody() {
        return super.toTransferFormBody(METHOD)
                .add("pid", StringUtils.urlEncode(this.pid))
                .build();
    }
}
