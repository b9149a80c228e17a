/*
 * Holds the parameters of a page-config request. It can be filled only through the nested Builder,
 * because the constructor is private, and every request marks its body as form content. isInvalid
 * lets a caller reject a request that lacks any of its three text parameters; showType is not
 * checked, so an unset 0 passes.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.bean.request;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * 页面服务请求: asks the page service which page this app shows (client.pms.page.config.get).
 */
public class PageServiceRequest extends RequestBean {
    @Param
    private String method;

    /**
     * 1 portrait, 2 landscape.
     */
    @Param
    private int showType;

    @Param
    private String clientId;

    /**
     * Marked with the privacy security level, unlike the other parameters.
     */
    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String cpAccessToken;

    /**
     * Copies the builder's values once, so later builder changes do not reach a request that is
     * already built.
     */
    private PageServiceRequest(Builder builder) {
        method = builder.method;
        showType = builder.showType;
        clientId = builder.clientId;
        cpAccessToken = builder.cpAccessToken;
        setReqContentType(ContentType.FORM);
    }

    public String getMethod() {
        return method;
    }

    public int getShowType() {
        return showType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCpAccessToken() {
        return cpAccessToken;
    }

    /**
     * A request without method, client id or access token cannot be answered.
     *
     * @return boolean
     */
    public boolean isInvalid() {
        // Example: a builder given only method and clientId leaves cpAccessToken null, which
        // TextUtils.isEmpty treats as empty, so this returns true.
        return TextUtils.isEmpty(method) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(cpAccessToken);
    }

    /**
     * Unset strings stay null and showType stays 0; each build() call makes a separate request
     * from the current values.
     */
    public static final class Builder {
        private String method;

        private int showType;

        private String clientId;

        private String cpAccessToken;

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder showType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder cpAccessToken(String cpAccessToken) {
            this.cpAccessToken = cpAccessToken;
            return this;
        }

        public PageServiceRequest build() {
            return new PageServiceRequest(this);
        }
    }
}
