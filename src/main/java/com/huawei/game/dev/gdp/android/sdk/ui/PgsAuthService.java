package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request.PgsAuthRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.PgsAuthResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

import java.util.HashMap;
import java.util.Map;

/**
 * Trades the HMS account access token for a PGS session (session ID and player ID).
 */
public class PgsAuthService {
    private static final String TAG = "PgsAuthService";

    private PgsAuthService() {
    }

    public static PgsAuthService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Signs in asynchronously. The callback runs on the main thread.
     *
     * @param context context
     * @param url the PGS server URL
     * @param request the sign-in request
     * @param callback gets the session, or onFailure
     */
    public void signIn(Context context, String url, PgsAuthRequest request, PgsAuthCallback callback) {
        HttpRequest httpRequest = buildRequest(context, url, request);
        if (httpRequest == null) {
            callback.onFailure();
            return;
        }
        HttpExecutor.submit(httpRequest)
            .addOnSuccessListener(resp -> {
                PgsAuthResponse response = toSession(resp);
                if (response == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(response);
                }
            })
            .addOnFailureListener(e -> {
                Logger.error(TAG, "sign in failed: " + e.getMessage());
                callback.onFailure();
            });
    }

    /**
     * Signs in on the calling thread; not to be called on the main thread.
     *
     * @param context context
     * @param url the PGS server URL
     * @param request the sign-in request
     * @return the session, or null on any failure
     */
    public PgsAuthResponse signInSync(Context context, String url, PgsAuthRequest request) {
        HttpRequest httpRequest = buildRequest(context, url, request);
        if (httpRequest == null) {
            return null;
        }
        try {
            return toSession(HttpExecutor.execute(httpRequest));
        } catch (Exception e) {
            Logger.error(TAG, "sign in sync failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Only a response with a session ID counts as signed in.
     */
    private PgsAuthResponse toSession(HttpResponse httpResponse) {
        Object body = httpResponse == null ? null : httpResponse.getBody();
        if (!(body instanceof PgsAuthResponse) || TextUtils.isEmpty(((PgsAuthResponse) body).getSessionId())) {
            Logger.error(TAG, "sign in response has no session");
            return null;
        }
        return (PgsAuthResponse) body;
    }

    private HttpRequest buildRequest(Context context, String url, PgsAuthRequest request) {
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "empty server url");
            return null;
        }
        try {
            HttpExecutor.logRequest(request, request.getMethod(), url);
            String contentType = request.getReqContentType() == RequestBean.ContentType.JSON
                ? "application/json" : "application/x-www-form-urlencoded";
            String payload = RequestBean.genBody(request, false);
            Map<String, String> headers = new HashMap<>();
            headers.put("sdkVersionCode", ApplicationHelper.getString(ConfigKey.SDK_VERSION, ""));
            headers.put("appId", AppContext.getInstance().getAccountInfo().getAppId());
            return HttpRequest.builder().context(context).url(url).method("POST").headers(headers)
                .body(RequestBodyProviders.create(MediaType.get(contentType), payload))
                .responseClass(PgsAuthResponse.class).build();
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "build sign in request failed: " + e.getMessage());
            return null;
        }
    }

    private static final class InstanceHolder {
        private static final PgsAuthService INSTANCE = new PgsAuthService();
    }
}
