// Stand-in for the hms account kit's AccountAuthParamsHelper (outside library, not served): builds AccountAuthParams.
package com.huawei.hms.support.account.request;

/** The stand-in's accounts always carry their access token, so setAccessToken adds nothing. */
public final class AccountAuthParamsHelper {
    private final AccountAuthParams params;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.params = params;
    }

    public AccountAuthParamsHelper setAccessToken() {
        return this;
    }

    public AccountAuthParams createParams() {
        return params;
    }
}
