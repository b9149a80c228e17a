package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.SignCondition;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议签署请求: {"method":"client.gdps.agreement.sign","conditions":[SignCondition...]}.
 */
public class SignAgreementRequest extends RequestBean {
    @Param
    private String method;

    @Param
    private List<SignCondition> conditions;

    private SignAgreementRequest(Builder builder) {
        method = builder.method;
        conditions = builder.conditions;
    }

    public String getMethod() {
        return method;
    }

    public static final class Builder {
        private String method;

        private List<SignCondition> conditions = new ArrayList<>();

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setConditions(List<SignCondition> conditions) {
            this.conditions = conditions;
            return this;
        }

        public SignAgreementRequest build() {
            return new SignAgreementRequest(this);
        }
    }
}
