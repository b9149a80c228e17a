package com.huawei.game.dev.gdp.android.sdk.api.bean;

/**
 * rtn code enum
 *
 */
public enum RtnCodeEnum {
    /**
     * success
     */
    SUCCESS(0, "success."),

    /**
     * param invalid
     */
    PARAM_INVALID(1, "param invalid."),

    /**
     * no init
     */
    UN_INIT(1000, "no init."),

    /**
     * init fail
     */
    INIT_FAIL(1001, "init failed."),

    /**
     * developer auth fail
     */
    DEVELOPER_AUTH_FAIL(1002, "developer auth failed."),

    /**
     * service not enabled
     */
    SERVICE_NOT_ENABLED(1003, "service not enabled in agc connect."),

    /**
     * player auth fail
     */
    PLAYER_ACCOUNT_AUTH_FAIL(1004, "play account auth failed."),

    /**
     * user not login
     */
    USER_NOT_LOGIN(1005, "user not logged in"),

    /**
     * server request failed
     */
    SERVER_REQUEST_FAILED(1006, "request failed,response is null or not ok.");

    private final int rtnCode;

    private final String msg;

    private final Response rsp;

    /**
     * Code 0 means success, 1 means invalid input, and codes from 1000 report SDK state or
     * authorization failures.
     */
    RtnCodeEnum(int rtnCode, String msg) {
        this.rtnCode = rtnCode;
        this.msg = msg;
        // One Response is built per constant. toResponse() hands out this same object on every
        // call.
        this.rsp = new Response(rtnCode, msg);
    }

    /**
     * get code
     *
     * @return int
     */
    public int getCode() {
        return rtnCode;
    }

    /**
     * get message
     *
     * @return java.lang.String
     */
    public String getMsg() {
        return msg;
    }

    /**
     * convert to response
     *
     * @return com.huawei.game.dev.gdp.android.sdk.api.bean.Response
     */
    public Response toResponse() {
        return rsp;
    }
}
