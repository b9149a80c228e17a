package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 删除评论请求: the comment with this id goes, if the player wrote it.
 */
public class ForumDeleteCommentReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.comment.delete";

    @Param
    private String cid;

    /**
     * 构造函数
     *
     * @param cid 评论id
     */
    public ForumDeleteCommentReq(String cid) {
        super();
        this.cid = cid;
        this.buildForumCommonReq();
    }

    /**
     * 构建请求体
     *
     * @return FormBody
     */
    public FormBody toTransferFormBody() {
        return super.toTransferFormBody(METHOD)
                .add("cid", StringUtils.urlEncode(this.cid))
                .build();
    }
}
