// Stand-in for the hms account kit's AuthAccount (outside library, not served): a signed-in account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;

    private final String displayName;

    private final String accessToken;

    public AuthAccount(String openId, String displayName, String accessToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
