package com.huawei.game.dev.gdp.android.sdk.forum.publish.bean;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumCommonReq;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 发帖内容请求的实体类
 *
 */
public class ForumPublishPostReq extends ForumCommonReq {
    /**
     * 接口方法名
     */
    private static final String METHOD = "client.jgw.forum.topic.pub";
    /**
     * Target topic id when editing; it is sent only by buildFormBody(true).
     */
    @Param
    private long updateTid;
    // ===========以下是业务请求参数=============
    @Param
    private String fid;
    @Param
    private int mediaType;
    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String title;
    @Param
    private String attachment;
    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String content;
    @Param
    private String votes;

    /**
     * 构造方法
     */
    public ForumPublishPostReq() {
        // 构造一些必要的通用请求参数
        buildForumCommonReq();
    }

    /**
     * Builds the form for the topic.pub method. Only content is URL-encoded; the other fields are
     * sent as stored. updateTid is added only when isEdit is true, and is 0 if setUpdateTid was
     * never called.
     */
    public FormBody buildFormBody(boolean isEdit) {
        FormBody.Builder builder = toTransferFormBody(METHOD).add("fid", getFid())
                .add("content", StringUtils.urlEncode(getContent()))
                .add("attachment", getAttachment())
                .add("mediaType", String.valueOf(getMediaType()))
                .add("title", getTitle())
                .add("votes", getVotes());

        if (isEdit) {
            builder.add("updateTid", String.valueOf(getUpdateTid()));
        }

        return builder.build();
    }

    /**
     * 获取attachment
     * @return attachment attachment
     */
    public String getAttachment() {
        return this.attachment;
    }

    /**
     * 设置要编辑帖子的原始tid
     * @param updateTid 更新的帖子id
     */
    public void setUpdateTid(long updateTid) {
        this.updateTid = updateTid;
    }

    /**
     * 从帖子内容填充请求参数
     * @param postContent PostContent对象
     */
    public void populateFrom(PostContent postContent) {
        // fid always comes from the column in the app-wide page state, never from the post content.
        this.fid = String.valueOf(AppContext.getInstance().getPageStateModel().getColumnId());
        this.title = postContent.getTitle();
        // A null or empty attachment leaves any earlier value in place instead of clearing it.
        if (!TextUtils.isEmpty(postContent.getAttachment())) {
            this.attachment = postContent.getAttachment();
        }
        this.content = postContent.getContent();
        this.mediaType = postContent.getMediaType();
        this.votes = postContent.getVotes();
    }

    /**
     * 获取content
     * @return content content
     */
    public String getContent() {
        return this.content;
    }

    /**
     * 获取fid
     * @return fid fid
     */
    public String getFid() {
        return this.fid;
    }

    /**
     * 获取mediaType
     * @return mediaType mediaType
     */
    public int getMediaType() {
        return this.mediaType;
    }

    /**
     * 获取title
     * @return title title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 获取updateTid
     * @return updateTid updateTid
     */
    public long getUpdateTid() {
        return this.updateTid;
    }

    /**
     * 获取votes
     * @return votes votes
     */
    public String getVotes() {
        return this.votes;
    }
}
