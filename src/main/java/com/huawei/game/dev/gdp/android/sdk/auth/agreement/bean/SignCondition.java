package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 协议签署条件: one agreement the player accepts,
 * {"agentId":107,"language","clientIp","countryInd":true,"currentTime":0,"signNo":""}.
 */
public class SignCondition extends BaseBean {
    /**
     * Agreement id: 107 the game service, 10002 the forum.
     */
    @Param
    private int agentId;

    @Param
    private String language;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String clientIp;

    @Param
    private boolean countryInd;

    @Param
    private long currentTime;

    @Param
    private String signNo;

    private SignCondition(Builder builder) {
        agentId = builder.agentId;
        language = builder.language;
        clientIp = builder.clientIp;
        countryInd = builder.countryInd;
        currentTime = builder.currentTime;
        signNo = builder.signNo;
    }

    public static final class Builder {
        private int agentId;

        private String language;

        private String clientIp;

        private boolean countryInd;

        private long currentTime;

        private String signNo;

        public Builder setAgentId(int agentId) {
            this.agentId = agentId;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setClientIp(String clientIp) {
            this.clientIp = clientIp;
            return this;
        }

        public Builder setCountryInd(boolean countryInd) {
            this.countryInd = countryInd;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public Builder setSignNo(String signNo) {
            this.signNo = signNo;
            return this;
        }

        public SignCondition build() {
            return new SignCondition(this);
        }
    }
}
