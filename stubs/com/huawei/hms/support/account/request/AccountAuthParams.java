// Stand-in for the hms account kit's AccountAuthParams (outside library, not served): what a sign-in asks for.
package com.huawei.hms.support.account.request;

/** The stand-in signs in one way only, so the parameter sets carry nothing. */
public final class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();

    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();

    private AccountAuthParams() {
    }
}
