package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * 游戏圈登录请求: trades the account access token for a session, sent as JSON
 * {"appId","cpId","accessToken","method":"client.gdps.hwaccesstoken.login","serviceType"}.
 */
public class PgsAuthRequest extends RequestBean {
    @Param
    private String appId;

    @Param
    private String cpId;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String accessToken;

    @Param
    private String method;

    @Param
    private String serviceType;

    private PgsAuthRequest(Builder builder) {
        appId = builder.appId;
        cpId = builder.cpId;
        accessToken = builder.accessToken;
        method = builder.method;
        serviceType = builder.serviceType;
    }

    public String getMethod() {
        return method;
    }

    public static final class Builder {
        private String appId;

        private String cpId;

        private String accessToken;

        private String method;

        private String serviceType;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setServiceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public PgsAuthRequest build() {
            return new PgsAuthRequest(this);
        }
    }
}
