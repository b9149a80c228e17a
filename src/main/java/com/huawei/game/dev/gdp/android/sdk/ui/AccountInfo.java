package com.huawei.game.dev.gdp.android.sdk.ui;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's session with the SDK: the app it was initialised for, the account token from
 * sign-in, and the session that the forum server gave for it.
 */
public class AccountInfo {
    private final String appId;

    private final String cpId;

    private final String serverUrl;

    private String accessToken;

    private String sessionId;

    private String playerId;

    private String nickname;

    private String headPictureUrl;

    private long expireTime;

    private boolean needSignAgreement;

    public AccountInfo(String appId, String cpId, String serverUrl) {
        this.appId = appId;
        this.cpId = cpId;
        this.serverUrl = serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean hasSessionId() {
        return !TextUtils.isEmpty(sessionId);
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean hasNickname() {
        return !TextUtils.isEmpty(nickname);
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Signed in to the account service: a token that has not expired.
     */
    public boolean isSignedIn() {
        return !TextUtils.isEmpty(accessToken) && isActive();
    }

    /**
     * Signed in to the forum server too: it gave a session for the token.
     */
    public boolean isPgsSignedIn() {
        return isSignedIn() && hasSessionId();
    }

    /**
     * An expire time of 0 means it is not known yet, and counts as active.
     */
    public boolean isActive() {
        return expireTime == 0 || expireTime > System.currentTimeMillis();
    }

    public boolean isNeedSignAgreement() {
        return needSignAgreement;
    }

    public void setNeedSignAgreement(boolean needSignAgreement) {
        this.needSignAgreement = needSignAgreement;
    }

    /**
     * The player as a card's author, with the keys the player cards read.
     *
     * @return {"userId","nickName","avatar"}
     * @throws JSONException never for these plain values
     */
    public JSONObject toJson() throws JSONException {
        JSONObject user = new JSONObject();
        user.put("userId", playerId);
        user.put("nickName", nickname);
        user.put("avatar", headPictureUrl);
        return user;
    }
}
