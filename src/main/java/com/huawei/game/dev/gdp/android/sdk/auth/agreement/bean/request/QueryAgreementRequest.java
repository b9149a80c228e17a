package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.QueryCondition;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议查询请求: {"method":"client.gdps.agreement.get","conditions":[QueryCondition...]}.
 */
public class QueryAgreementRequest extends RequestBean {
    @Param
    private String method;

    @Param
    private List<QueryCondition> conditions;

    private QueryAgreementRequest(Builder builder) {
        method = builder.method;
        conditions = builder.conditions;
    }

    public String getMethod() {
        return method;
    }

    public static final class Builder {
        private String method;

        private List<QueryCondition> conditions = new ArrayList<>();

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setConditions(List<QueryCondition> conditions) {
            this.conditions = conditions;
            return this;
        }

        public QueryAgreementRequest build() {
            return new QueryAgreementRequest(this);
        }
    }
}
