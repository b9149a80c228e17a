/*
 * Wraps a list response's JSON and exposes the fields the page framework reads. setResponseJSON
 * must be called first: it stores the JSON and parses ret.code and ret.msg. Until then rtnCode
 * stays -1000, so isSuccess is false, getDataId and getLayoutData return null, and hasMore returns
 * 0. dataId and layoutData are parsed on first request and then cached.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.page.request.api.ListResponse;
import com.huawei.page.request.api.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeListResponse implements ListResponse {
    private static final int ERROR_CODE = -1000;

    /**
     * The default -1000 marks the response as failed whenever the server JSON has no usable "ret"
     * code.
     */
    private int rtnCode = ERROR_CODE;

    private String rtnDesc = "";

    private String dataId;

    private JSONObject responseJSON;

    private JSONArray layoutData;

    private Response.ResponseType responseType = Response.ResponseType.FROM_SERVER;

    public void setResponseType(Response.ResponseType responseType) {
        this.responseType = responseType;
    }

    public void setResponseJSON(JSONObject json) {
        // The JSON is stored before parsing, so the getters still work when "ret" is missing or
        // malformed.
        responseJSON = json;
        try {
            // getJSONObject throws JSONException when "ret" is absent or not an object. In that
            // case rtnDesc becomes the exception message and rtnCode stays -1000.
            JSONObject retJson = json.getJSONObject("ret");
            if (retJson == null) {
                return;
            }
            // A missing code leaves -1000, and a missing msg gives an empty string.
            rtnCode = retJson.optInt("code", ERROR_CODE);
            rtnDesc = retJson.optString("msg");
        } catch (JSONException e) {
            rtnDesc = e.getMessage();
        }
    }

    @Override
    public String getDataId() {
        JSONObject json = getResponseJSON();
        if (json == null) {
            Logger.error("CustomizeListResponse", "getDataId error, getResponseJSON() == null");
            return null;
        }
        // The cache is checked only after the null check. A failed lookup leaves dataId null, so
        // each later call parses again and logs again.
        if (dataId != null) {
            return dataId;
        }
        try {
            dataId = json.getString("dataId");
        } catch (JSONException e) {
            Logger.error("CustomizeListResponse", "getDataId error, JSONException: " + e.getMessage());
        }
        return dataId;
    }

    @Override
    public JSONArray getLayoutData() {
        JSONObject json = getResponseJSON();
        if (json == null) {
            Logger.error("CustomizeListResponse", "getLayoutData error, getResponseJSON() == null");
            return null;
        }
        if (layoutData != null) {
            return layoutData;
        }
        try {
            // A missing or non-array "layoutData" is logged and returns null, and it is retried on
            // the next call.
            layoutData = json.getJSONArray("layoutData");
        } catch (JSONException e) {
            Logger.error("CustomizeListResponse", "getLayoutData error, JSONException: " + e.getMessage());
        }
        return layoutData;
    }

    @Override
    public JSONObject getResponseJSON() {
        return responseJSON;
    }

    @Override
    public Response.ResponseType getResponseType() {
        return responseType;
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
    public int hasMore() {
        JSONObject json = getResponseJSON();
        if (json == null) {
            Logger.error("CustomizeListResponse", "hasMore error, getResponseJSON() == null");
            return 0;
        }
        // optInt returns 0 when "hasMore" is absent or not numeric.
        return json.optInt("hasMore");
    }

    @Override
    public boolean isSuccess() {
        // Only code 0 counts as success, so the -1000 default and any other server code are
        // failures.
        return getRtnCode() == 0;
    }
}
