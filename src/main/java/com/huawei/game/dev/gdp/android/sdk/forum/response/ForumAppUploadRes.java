package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;

import java.util.List;

/**
 * 申请上传响应 of client.jgw.forum.upload.apply: {"rtnCode":"0","uploadResultList":[UploadResult]},
 * one entry per file asked for.
 */
public class ForumAppUploadRes extends ForumCommonRsp {
    @Param
    private List<UploadResult> uploadResultList;

    public List<UploadResult> getUploadResultList() {
        return uploadResultList;
    }
}
