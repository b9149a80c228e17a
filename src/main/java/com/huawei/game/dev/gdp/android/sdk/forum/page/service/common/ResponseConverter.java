package com.huawei.game.dev.gdp.android.sdk.forum.page.service.common;

import android.content.Context;

import com.google.gson.JsonElement;
import com.huawei.flrequest.api.FLRequestException;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.list.CustomizeListResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.page.request.api.PageResponse;
import com.huawei.page.request.api.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the HTTP answers of the page and list requests into the page framework's responses, and
 * HTTP failures into the framework's error codes.
 */
public final class ResponseConverter {
    /**
     * The reply is missing or is not JSON.
     */
    private static final int ERROR_PARSE = 5;

    /**
     * The server answered, but not with HTTP 200.
     */
    private static final int ERROR_SERVER = -1;

    private ResponseConverter() {
    }

    /**
     * 页面数据转换
     *
     * @param context  context
     * @param response HTTP answer of CustomizePageRequest
     * @return page response, successful when ret.code is 0
     * @throws FLRequestException when the reply has no JSON body
     */
    public static PageResponse toPageResponse(Context context, HttpResponse response) throws FLRequestException {
        JsonPageResponse pageResponse = new JsonPageResponse();
        pageResponse.setResponseJSON(toJson(response));
        return pageResponse;
    }

    /**
     * 列表数据转换
     *
     * @param context  context
     * @param response HTTP answer of CustomizeListRequest
     * @return list response, successful when ret.code is 0
     * @throws FLRequestException when the reply has no JSON body
     */
    public static CustomizeListResponse convert(Context context, HttpResponse response) throws FLRequestException {
        CustomizeListResponse listResponse = new CustomizeListResponse();
        listResponse.setResponseJSON(toJson(response));
        listResponse.setResponseType(Response.ResponseType.FROM_SERVER);
        return listResponse;
    }

    /**
     * Error code of a request that got no answer. HttpClientFactory reports a connection that could
     * not be made or read with code 3, the framework's "no network".
     *
     * @param exception the failure
     * @return error code
     */
    public static int getErrorCode(HttpException exception) {
        return exception.getCode();
    }

    public static int toErrorCode(HttpException exception) {
        return getErrorCode(exception);
    }

    private static JSONObject toJson(HttpResponse response) throws FLRequestException {
        if (response == null) {
            throw new FLRequestException(ERROR_PARSE, "no response");
        }
        if (response.getCode() != 200) {
            throw new FLRequestException(ERROR_SERVER, "server answered " + response.getCode());
        }
        Object body = response.getBody();
        if (!(body instanceof JsonElement)) {
            throw new FLRequestException(ERROR_PARSE, "response body is not json");
        }
        try {
            return new JSONObject(body.toString());
        } catch (JSONException e) {
            throw new FLRequestException(ERROR_PARSE, "response body is not a json object", e);
        }
    }

    /**
     * PageResponse over the reply JSON: {"ret":{"code":0,"msg":""},"router":{...},"pages":[...]}.
     */
    private static final class JsonPageResponse implements PageResponse {
        private static final int ERROR_CODE = -1000;

        private JSONObject responseJSON;

        private int rtnCode = ERROR_CODE;

        private String rtnDesc = "";

        void setResponseJSON(JSONObject json) {
            responseJSON = json;
            JSONObject ret = json.optJSONObject("ret");
            if (ret != null) {
                rtnCode = ret.optInt("code", ERROR_CODE);
                rtnDesc = ret.optString("msg");
            }
        }

        @Override
        public JSONObject getResponseJSON() {
            return responseJSON;
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.FROM_SERVER;
        }

        @Override
        public int getRtnCode() {
            return rtnCode;
        }

        @Override
        public String getRtnDesc() {
            return rtnDesc;
        }

        @Override
        public boolean isSuccess() {
            return rtnCode == 0;
        }
    }
}
