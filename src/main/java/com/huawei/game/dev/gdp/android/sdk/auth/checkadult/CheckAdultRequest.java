package com.huawei.game.dev.gdp.android.sdk.auth.checkadult;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * 防沉迷检查请求: {"method":"client.gdps.adult.check"}; the player is named by the sessionId header.
 */
public class CheckAdultRequest extends RequestBean {
    @Param
    private String method;

    private CheckAdultRequest(Builder builder) {
        method = builder.method;
    }

    public String getMethod() {
        return method;
    }

    public static final class Builder {
        private String method;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public CheckAdultRequest build() {
            return new CheckAdultRequest(this);
        }
    }
}
