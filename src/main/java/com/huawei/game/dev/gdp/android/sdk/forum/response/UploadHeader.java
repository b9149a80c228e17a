/*
 * One header name and value from an upload grant, to be set on the request that sends the file.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * A header the upload PUT must carry: {"name":"Content-Type","value":"image/png"}.
 */
public class UploadHeader extends BaseBean {
    @Param
    private String name;

    @Param
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
