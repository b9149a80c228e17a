/*
 * Response bean for a user info refresh; the @Param fields hold the open ID, display name and its
 * flag, and head picture URL. Only the last three have getters.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 刷新用户信息response
 *
 */
public class GOpenUserInfoResp extends BaseBean {
    @Param private String openID;

    @Param private String displayName;

    @Param private int displayNameFlag;

    @Param private String headPictureURL;

    public String getDisplayName() {
        return displayName;
    }

    public int getDisplayNameFlag() {
        return displayNameFlag;
    }

    public String getHeadPictureURL() {
        return headPictureURL;
    }
}
