/*
 * Describes where and how one file is sent: the server's file id, the URL to send it to and the
 * headers that request needs.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Where one file is uploaded: {"fileId":7,"uploadUrl":"...","uploadHeader":[{"name","value"}]}.
 */
public class UploadResult extends BaseBean {
    @Param
    private long fileId;

    @Param
    private String uploadUrl;

    @Param
    private List<UploadHeader> uploadHeader;

    public long getFileId() {
        return fileId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Never returns null, because a missing list gives a fresh empty one that callers can loop
     * over.
     */
    public List<UploadHeader> getUploadHeader() {
        return uploadHeader == null ? new ArrayList<>() : uploadHeader;
    }
}
