package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 协议查询条件: one agreement asked about, {"agentId":107,"language":"zh_CN","timestamp":0,"signNo":""}.
 */
public class QueryCondition extends BaseBean {
    /**
     * Agreement id: 107 the game service, 10002 the forum.
     */
    @Param
    private int agentId;

    @Param
    private String language;

    @Param
    private long timestamp;

    @Param
    private String signNo;

    private QueryCondition(Builder builder) {
        agentId = builder.agentId;
        language = builder.language;
        timestamp = builder.timestamp;
        signNo = builder.signNo;
    }

    public static final class Builder {
        private int agentId;

        private String language;

        private long timestamp;

        private String signNo;

        public Builder setAgentId(int agentId) {
            this.agentId = agentId;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setSignNo(String signNo) {
            this.signNo = signNo;
            return this;
        }

        public QueryCondition build() {
            return new QueryCondition(this);
        }
    }
}
