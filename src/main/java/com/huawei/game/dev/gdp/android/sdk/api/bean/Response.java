package com.huawei.game.dev.gdp.android.sdk.api.bean;

/**
 * The result handed to a game's callbacks: a return code and its message.
 *
 */
public class Response {
    private final int rtnCode;

    private final String msg;

    public Response(int rtnCode, String msg) {
        this.rtnCode = rtnCode;
        this.msg = msg;
    }

    public Response(RtnCodeEnum rtnCodeEnum, String msg) {
        this(rtnCodeEnum.getCode(), msg);
    }

    /**
     * Code 0 is success.
     *
     * @return boolean
     */
    public boolean isSuccess() {
        return rtnCode == RtnCodeEnum.SUCCESS.getCode();
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Response{rtnCode=" + rtnCode + ", msg='" + msg + "'}";
    }
}
