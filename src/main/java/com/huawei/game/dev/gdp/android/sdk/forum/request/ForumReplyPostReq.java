/*
 * Builds the form body for replying to a forum post. The constructor stores the reply text, the
 * replied post id and the target user id, and fills the shared forum fields, so the request id is
 * fixed for each instance. toTransferFormBody rewrites line breaks in the text and adds all three
 * values, each URL-encoded, to the common form.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 论坛回复评论接口
 *
 */
public class ForumReplyPostReq extends ForumCommonReq {
    /**
     * 请求方法名
     */
    private static final String METHOD = "client.jgw.forum.post.comment";

    /**
     * 换行标志
     */
    private static final String LINE_BREAK_FLAG = "[br]";

    /**
     * 评论内容
     */
    @DataSecurity(security = SecurityLevel.PRIVACY)
    @Param
    private String content;

    /**
     * 被评论回复id
     */
    @Param
    private String pid;

    /**
     * 被评论人的 id
     */
    @Param
    private String toUid;


    /**
     * 构造函数
     *
     * @param content 评论内容
     * @param pid     被评论回复id
     * @param toUid   被评论人id
     */
    public ForumReplyPostReq(String content, String pid, String toUid) {
        super();
        this.content = content;
        this.pid = pid;
        this.toUid = toUid;
        this.buildForumCommonReq();
    }

    public String getContent() {
        return content;
    }

    public String getPid() {
        return pid;
    }

    public String getToUid() {
        return toUid;
    }

    /**
     * 构建评论请求体
     *
     * @return FormBody
     */
    public FormBody toTransferFormBody() {
        String newContent = this.getContent();
        // Null or empty content is passed to urlEncode unchanged.
        if (!TextUtils.isEmpty(content)) {
            // Each tab, newline or carriage return becomes [br] on its own, so the two-character
            // line ending in "a\r\nb" becomes "a[br][br]b".
            newContent = newContent.replaceAll("[\\t\\n\\r]", LINE_BREAK_FLAG);
        }
        return super.toTransferFormBody(METHOD)
                .add("pid", StringUtils.urlEncode(this.getPid()))
                .add("content", StringUtils.urlEncode(newContent))
                .add("toUid", StringUtils.urlEncode(this.getToUid()))
                .build();
    }
}
