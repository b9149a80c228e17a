/*
 * Builds the form body for the forum upload-apply call. The constructor fills the shared forum
 * fields at once, so the request id is fixed for each instance. toCreateUploadInfo turns one
 * UploadImageData into an UploadInfo, wraps its JSON in a one-element array and stores the result
 * Base64-encoded in uploadInfos. toTransferFormBody then adds uploadInfos to the common form.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.UploadType;
import com.huawei.hms.network.base.common.FormBody;
import com.huawei.hms.support.log.common.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛申请上传图片，视频 接口
 *
 */
public class ForumApplyUploadReq extends ForumCommonReq {
    private static final String TAG = "ForumApplyUploadReq";
    private static final String METHOD = "client.jgw.forum.upload.apply";

    /**
     * Base64 text of a JSON array of upload descriptions; setUploadInfos replaces it exactly as
     * given, with no encoding.
     */
    @Param
    private String uploadInfos;

    public ForumApplyUploadReq() {
        super();
        this.buildForumCommonReq();
    }

    public String getUploadInfos() {
        return uploadInfos;
    }

    public void setUploadInfos(String uploadInfos) {
        this.uploadInfos = uploadInfos;
    }

    /**
     * 图片construct
     *
     * @param uploadImageData uploadImageData
     * @param uploadType uploadType
     */
    public void toCreateUploadInfo(UploadImageData uploadImageData, UploadType uploadType) {
        UploadInfo uploadInfo = new UploadInfo(uploadImageData, uploadType);

        JSONArray uploadInfoJsonArray = new JSONArray();
        JSONObject uploadInfoJsonObject = null;
        try {
            uploadInfoJsonObject = new JSONObject(uploadInfo.toJson());
        } catch (JSONException | IllegalAccessException e) {
            // A failed conversion is logged, and the image's upload state is set to failed.
            Logger.d(TAG, "uploadImageData create UploadInfo failed, e: " + e.toString());
            uploadImageData.setUploadState(UploadImageData.getUploadFail());
        }

        uploadInfoJsonArray.put(uploadInfoJsonObject);
        // The array text is turned into UTF-8 bytes before Base64 encoding, so non-ASCII
        // characters survive the round trip.
        this.uploadInfos =
            Base64.encode(uploadInfoJsonArray.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 构建上传申请的请求体
     *
     * @return FormBody
     */
    public FormBody toTransferFormBody() {
        return super.toTransferFormBody(METHOD)
            .add("uploadInfos", this.getUploadInfos())
            .build();
    }
}
