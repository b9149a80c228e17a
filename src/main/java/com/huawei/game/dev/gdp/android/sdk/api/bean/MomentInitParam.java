package com.huawei.game.dev.gdp.android.sdk.api.bean;

import android.content.Context;

/**
 * init param class
 *
 */
public class MomentInitParam {
    private String cpAccessToken;

    /**
     * Context is final and is set by both constructors. It is the only field with no setter.
     */
    private final Context context;

    private String appId;

    private String clientId;

    private String clientSecret;

    /**
     * MomentInitParam constructor
     *
     * @param context
     */
    public MomentInitParam(Context context) {
        // This constructor leaves appId, clientId, clientSecret and cpAccessToken null until their
        // setters are called.
        this.context = context;
    }

    /**
     * MomentInitParam constructor
     *
     * @param context
     * @param appId
     * @param clientId
     * @param clientSecret
     * @param cpAccessToken
     */
    public MomentInitParam(Context context, String appId, String clientId, String clientSecret,
        String cpAccessToken) {
        // No argument is validated, so any of them may be stored as null.
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.cpAccessToken = cpAccessToken;
        this.appId = appId;
    }

    /**
     * get app id
     *
     * @return java.lang.String
     */
    public String getAppId() {
        return appId;
    }

    /**
     * get client id
     *
     * @return java.lang.String
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * get client secret
     *
     * @return java.lang.String
     */
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * get context
     *
     * @return android.content.Context
     */
    public Context getContext() {
        // PgsInitManager calls getApplicationContext() on this value, so it must be non-null
        // before init.
        return context;
    }

    /**
     * get cp access token
     *
     * @return java.lang.String
     */
    public String getCpAccessToken() {
        return cpAccessToken;
    }


    /**
     * set app id
     *
     * @param appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * set client id
     *
     * @param clientId
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * set client secret
     *
     * @param clientSecret
     */
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * set cp access token
     *
     * @param cpAccessToken
     */
    public void setCpAccessToken(String cpAccessToken) {
        this.cpAccessToken = cpAccessToken;
    }
}
