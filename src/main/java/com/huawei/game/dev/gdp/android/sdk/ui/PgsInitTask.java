/*
 * Runs the SDK's init as two blocking HTTP calls on whatever thread executes run(). A form POST of
 * the client credentials to the configured AGCAUTH URL yields a developer token. That token then
 * authorizes a JSON POST of the player's game token to SERVER_URL. authorize() turns each stage's
 * outcome into an RtnCodeEnum response for the callback, and AppContext is written only when both
 * stages succeed.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.hms.network.base.common.FormBody;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Init's authorisation: the developer's client credentials are traded for an access token, then
 * the player's game token is checked for the app with it. On success the init parameters and a
 * new account are kept in AppContext.
 */
public class PgsInitTask implements RunnableTask {
    private static final String TAG = "PgsInitTask";

    /**
     * rtnCode of the player check when the forum service is not enabled for the app.
     */
    private static final int RTN_SERVICE_NOT_ENABLED = 1003;

    /**
     * Supplies the credentials, the context for both requests and the player's game token; on
     * success it is also stored as the app config.
     */
    private final MomentInitParam initParam;

    private final ResultCallback callback;

    public PgsInitTask(MomentInitParam initParam, ResultCallback callback) {
        this.initParam = initParam;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Failed HTTP calls and a failed JSON build come back from authorize as response codes
        // rather than exceptions, so the callback gets one result per run.
        callback.onResult(authorize());
    }

    private Response authorize() {
        // Rejects empty credentials before any network call; cpAccessToken is not checked here and
        // is sent as it is.
        if (TextUtils.isEmpty(initParam.getAppId()) || TextUtils.isEmpty(initParam.getClientId())
            || TextUtils.isEmpty(initParam.getClientSecret())) {
            return RtnCodeEnum.PARAM_INVALID.toResponse();
        }
        String developerToken = requestDeveloperToken();
        // Null covers refused credentials, an unreachable server and an empty token alike.
        if (developerToken == null) {
            return RtnCodeEnum.DEVELOPER_AUTH_FAIL.toResponse();
        }
        PlayerAuthResponse player = requestPlayerAuth(developerToken);
        // A null answer (no response, or the request body could not be built) is reported the same
        // way as the server's own auth-fail code.
        if (player == null || player.rtnCode == RtnCodeEnum.PLAYER_ACCOUNT_AUTH_FAIL.getCode()) {
            return RtnCodeEnum.PLAYER_ACCOUNT_AUTH_FAIL.toResponse();
        }
        // The code checks run in order: 1003 gives SERVICE_NOT_ENABLED, any other non-zero code
        // such as 5 gives INIT_FAIL, and only 0 goes on.
        if (player.rtnCode == RTN_SERVICE_NOT_ENABLED) {
            return RtnCodeEnum.SERVICE_NOT_ENABLED.toResponse();
        }
        if (player.rtnCode != 0) {
            return RtnCodeEnum.INIT_FAIL.toResponse();
        }
        // Reached only after rtnCode 0, so a failed init leaves the earlier AppContext state as it
        // was.
        AppContext.getInstance().setAppConfig(initParam);
        // The developer id comes from the player check's answer, and SERVER_URL is the server the
        // account talks to.
        AppContext.getInstance().setAccountInfo(new AccountInfo(initParam.getAppId(), player.cpId, ApiUrls.SERVER_URL));
        return RtnCodeEnum.SUCCESS.toResponse();
    }

    /**
     * The developer's access token, or null when the credentials are refused or the server can't
     * be reached.
     */
    private String requestDeveloperToken() {
        // OAuth client-credentials grant sent as a form body.
        FormBody body = new FormBody.Builder().add("grant_type", "client_credentials")
            .add("client_id", initParam.getClientId())
            .add("client_secret", initParam.getClientSecret())
            .build();
        HttpRequest request = HttpRequest.builder().context(initParam.getContext())
            .url(ApplicationHelper.getConfigValue("AGCAUTH"))
            .method("POST")
            .body(body)
            .responseClass(TokenResponse.class)
            .build();
        TokenResponse token = (TokenResponse) send(request);
        // An empty token is treated like no token, so authorize reports DEVELOPER_AUTH_FAIL.
        return token == null || TextUtils.isEmpty(token.access_token) ? null : token.access_token;
    }

    private PlayerAuthResponse requestPlayerAuth(String developerToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", initParam.getAppId());
        // An unset SDK version is sent as an empty header value, not left out.
        headers.put("sdkVersionCode", ApplicationHelper.getString(ConfigKey.SDK_VERSION, ""));
        // Carries the developer token from the first request.
        headers.put("Authorization", "Bearer " + developerToken);
        JSONObject json = new JSONObject();
        try {
            json.put("method", "client.gdps.player.auth");
            json.put("clientId", initParam.getClientId());
            json.put("cpAccessToken", initParam.getCpAccessToken());
        } catch (JSONException e) {
            Logger.error(TAG, "build player auth request failed");
            // authorize maps this null to PLAYER_ACCOUNT_AUTH_FAIL.
            return null;
        }
        HttpRequest request = HttpRequest.builder().context(initParam.getContext())
            .url(ApiUrls.SERVER_URL)
            .method("POST")
            .headers(headers)
            .body(RequestBodyProviders.create(MediaType.get("application/json"), json.toString()))
            .responseClass(PlayerAuthResponse.class)
            .build();
        return (PlayerAuthResponse) send(request);
    }

    private Object send(HttpRequest request) {
        try {
            HttpResponse<?> response = HttpExecutor.execute(request);
            // The body has the type given by responseClass, which is what lets the callers cast
            // it.
            return response.getBody();
        } catch (HttpException e) {
            // HttpException becomes null, which both callers treat as failure.
            Logger.error(TAG, "request failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Answer of the developer token request.
     */
    static final class TokenResponse {
        String access_token;
    }

    /**
     * Answer of the player check: its code, and the developer id the app belongs to.
     */
    static final class PlayerAuthResponse {
        /**
         * 0 means success; authorize also tells apart 1003 and the auth-fail code.
         */
        int rtnCode;

        String cpId;
    }
}
