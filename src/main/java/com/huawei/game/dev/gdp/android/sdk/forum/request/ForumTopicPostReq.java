/*
 * Builds the form body for posting a reply to a forum topic, and a local JSON copy of that reply.
 * The constructor fills the shared forum fields, stores the topic id, the text and an optional
 * selected image, and derives the attachment id from the image. toTransferFormBody sends tid, the
 * text with line breaks rewritten, and the attachment. createCommentJson uses the same text
 * without the rewrite, plus a post id from the caller, to describe the new comment with zero
 * counters.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛评论回复接口
 *
 */

public class ForumTopicPostReq extends ForumCommonReq {
    /**
     * 请求方法
     */
    private static final String METHOD = "client.jgw.forum.topic.post";

    /**
     * Prefix for the detailId built in createCommentJson; post id 123 gives forum|post_detail|123.
     */
    private static final String COMMENT_URI = "forum|post_detail|";

    /**
     * 换行标志
     */
    private static final String LINE_BREAK_FLAG = "[br]";

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String attachment;

    /**
     * 话题的id
     */
    @Param
    private String tid;

    /**
     * 回复内容
     */
    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String content;

    @Param
    private long updatePid;

    @Param
    private UploadImageData selectImageData;

    /**
     * 构造函数
     *
     * @param tid              话题id
     * @param content          回复内容
     * @param uploadImageData  UploadImageData
     */
    public ForumTopicPostReq(String tid, String content, UploadImageData uploadImageData) {
        super();
        this.buildForumCommonReq();
        this.tid = tid;
        this.content = content;
        this.selectImageData = uploadImageData;
        // With no image the attachment is empty; otherwise it is the image's fileId as text, so 42
        // gives "42" and an image whose fileId was never set gives "-1".
        this.attachment = uploadImageData == null ? "" : String.valueOf(uploadImageData.getFileId());
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * 评论
     *
     * @param pid pid
     * @return JSONObject
     * @throws JSONException JSONException
     */
    public JSONObject createCommentJson(long pid) throws JSONException {
        JSONObject commentJson = new JSONObject();
        commentJson.put("pid", pid);
        commentJson.put("tid", this.getTid());
        commentJson.put("content", this.getContent());
        commentJson.put("likes", 0);
        commentJson.put("comments", 0);
        commentJson.put("isLiked", 0);
        commentJson.put("commentList", new JSONArray());
        commentJson.put("detailId", COMMENT_URI + pid);
        commentJson.put("floor", 0);
        // Stamps the comment with the local clock in milliseconds, not a server time.
        commentJson.put("dateline", System.currentTimeMillis());
        // The attachmentList key is present only when an image was selected, and it holds the
        // one-entry array from createImageData.
        if (selectImageData != null) {
            commentJson.put("attachmentList", selectImageData.createImageData());
        }
        commentJson.put("isSelf", 1);
        return commentJson;
    }

    public String getContent() {
        return content;
    }

    public String getTid() {
        return tid;
    }

    public FormBody toTransferFormBody() {
        String newContent = this.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Uses the same rewrite as replies: each tab, newline or carriage return becomes [br].
            newContent = newContent.replaceAll("[\\t\\n\\r]", LINE_BREAK_FLAG);
        }
        return super.toTransferFormBody(METHOD)
                .add("tid", tid)
                .add("content", StringUtils.urlEncode(newContent))
                .add("attachment", this.getAttachment())
                .build();
    }
}
