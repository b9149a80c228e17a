/*
 * Asks the server whether the signed-in player is an adult and returns the answer as an
 * AdultResponse. checkAdult first requires a session id. It then builds header parameters from the
 * shared account info and the SDK version, wraps a body naming the method client.gdps.adult.check,
 * and posts it as JSON to the server URL. A missing session, an HttpException, an empty body or a
 * nonzero return code each becomes a wrapped error code, so callers only inspect the returned
 * object.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.checkadult;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.ui.ApiUrls;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷接口
 *
 */
public class CheckAdultService {
    private static final String TAG = "CheckAdultService";

    /**
     * 单例
     */
    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialization runs once, so all
         * callers share this one instance.
         */
        private static final CheckAdultService INSTANCE = new CheckAdultService();
    }

    private CheckAdultService() {
    }

    public static CheckAdultService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Wraps a locally built error Response in an AdultResponse, so every failure path returns the
     * same type as a server success.
     */
    private AdultResponse toAdultResponse(Response response) {
        AdultResponse adultResponse = new AdultResponse();
        adultResponse.setResponse(response);
        return adultResponse;
    }

    public AdultResponse checkAdult(Context context) {
        // Checked first because sessionId is sent in the request headers.
        if (!AppContext.getInstance().getAccountInfo().hasSessionId()) {
            Logger.error(TAG, "sessionId is null or empty,please check login");
            // Returns USER_NOT_LOGIN without making any network call.
            return toAdultResponse(RtnCodeEnum.USER_NOT_LOGIN.toResponse());
        }
        // http请求参数
        Map<String, String> params = buildCommonParams();

        // The method name travels in the JSON body; the URL is the same for every request built
        // here.
        CheckAdultRequest checkAdultRequest = new CheckAdultRequest.Builder().setMethod("client.gdps.adult.check").build();

        HttpRequest request = buildRequest(context, params, checkAdultRequest, AdultResponse.class);
        try {
            HttpExecutor.logRequest(checkAdultRequest, checkAdultRequest.getMethod(), ApiUrls.SERVER_URL);
            // The cast depends on buildRequest having been given AdultResponse.class as the
            // response class; a null body is handled just below.
            AdultResponse checkAdultResponse = (AdultResponse) HttpExecutor.execute(request).getBody();
            if (checkAdultResponse == null) {
                Logger.error(TAG, "check adult error: no body");
                return toAdultResponse(RtnCodeEnum.SERVER_REQUEST_FAILED.toResponse());
            } else {
                // A rtnCode other than 0 counts as a server-side failure. Its own code is only
                // logged, and the caller receives SERVER_REQUEST_FAILED instead.
                if (checkAdultResponse.getRtnCode() != 0) {
                    Logger.error(TAG, "check adult inner error: " + checkAdultResponse.getRtnCode());
                    return toAdultResponse(RtnCodeEnum.SERVER_REQUEST_FAILED.toResponse());
                }
                return checkAdultResponse;
            }
        } catch (HttpException e) {
            Logger.error(TAG, "Check Adult request error: " + e.getMessage());
            return toAdultResponse(RtnCodeEnum.SERVER_REQUEST_FAILED.toResponse());
        }
    }

    /**
     * These values go into request headers, not the body. An unset SDK version becomes the empty
     * string, and appId and sessionId are read fresh on each call.
     */
    private Map<String, String> buildCommonParams() {
        String appId = AppContext.getInstance().getAccountInfo().getAppId();
        String sessionId = AppContext.getInstance().getAccountInfo().getSessionId();
        String gameSdkVersion = ApplicationHelper.getString(ConfigKey.SDK_VERSION, "");
        Map<String, String> params = new HashMap<>();
        params.put("sdkVersionCode", gameSdkVersion);
        params.put("appId", appId);
        params.put("sessionId", sessionId);
        return params;
    }

    /**
     * Builds a POST to ApiUrls.SERVER_URL with params as headers and requestBody serialized by
     * JsonUtils as application/json. clazz tells the executor which type to parse the response
     * into; T only types clazz.
     */
    private <T> HttpRequest buildRequest(Context context, Map<String, String> params,
        final Object requestBody, Class<T> clazz) {
        HttpRequest request;
        HttpRequest.Builder builder = new HttpRequest.Builder().context(context);

        builder = builder.url(ApiUrls.SERVER_URL).method("POST").headers(params)
            .body(RequestBodyProviders.create(MediaType.get("application/json"), JsonUtils.toJson(requestBody)))
            .responseClass(clazz);

        request = builder.build();
        return request;
    }
}
