package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.GOpenUserInfoResp;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

/**
 * Reads the HMS account behind an access token from the account server: the user info (nickname,
 * head picture) and how long the token stays valid.
 */
public class HwAccountService {
    private static final String TAG = "HwAccountService";

    private static final String METHOD_USER_INFO = "GOpen.User.getInfo";

    private static final String METHOD_TOKEN_INFO = "OAuth2.ts.getTokenInfo";

    private HwAccountService() {
    }

    public static HwAccountService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Fetches the nickname on a worker thread. An account without a nickname gives an empty
     * string, a failed request gives onFailure.
     *
     * @param context context
     * @param accessToken the account access token
     * @param callback gets the display name
     */
    public void requestNickname(Context context, String accessToken, ResultCallback2 callback) {
        TaskExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, () -> {
            GOpenUserInfoResp userInfo = getUserInfo(context, accessToken);
            if (userInfo == null) {
                callback.onFailure();
            } else {
                callback.onResult(userInfo.getDisplayName() == null ? "" : userInfo.getDisplayName());
            }
        });
    }

    /**
     * Blocking; not to be called on the main thread.
     *
     * @param context context
     * @param accessToken the account access token
     * @return the user info, or null on failure
     */
    public GOpenUserInfoResp getUserInfo(Context context, String accessToken) {
        return post(context, ApiUrls.GOPEN_USER_URL, METHOD_USER_INFO, accessToken, GOpenUserInfoResp.class);
    }

    /**
     * Blocking; not to be called on the main thread.
     *
     * @param context context
     * @param accessToken the account access token
     * @return the seconds the token stays valid, or null when unknown
     */
    public Integer getExpireIn(Context context, String accessToken) {
        TokenInfo tokenInfo = post(context, ApiUrls.GOPEN_TOKEN_URL, METHOD_TOKEN_INFO, accessToken, TokenInfo.class);
        return tokenInfo == null ? null : tokenInfo.expireIn;
    }

    /**
     * Posts the form nsp_svc=method&access_token=token and parses the reply into respCls.
     */
    private <T> T post(Context context, String url, String method, String accessToken, Class<T> respCls) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(accessToken)) {
            Logger.error(TAG, method + ": empty url or access token");
            return null;
        }
        String form = "nsp_svc=" + StringUtils.encodeUtf8(method) + "&access_token="
            + StringUtils.encodeUtf8(accessToken);
        HttpRequest request = HttpRequest.builder().context(context).url(url).method("POST")
            .body(RequestBodyProviders.create(MediaType.get("application/x-www-form-urlencoded"), form))
            .responseClass(respCls).build();
        try {
            HttpResponse response = HttpExecutor.execute(request);
            Object body = response == null ? null : response.getBody();
            if (respCls.isInstance(body)) {
                return respCls.cast(body);
            }
            Logger.warn(TAG, method + ": no body");
        } catch (Exception e) {
            Logger.error(TAG, method + " failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reply of the token info request.
     */
    private static final class TokenInfo {
        @SerializedName("expire_in")
        private Integer expireIn;
    }

    private static final class InstanceHolder {
        private static final HwAccountService INSTANCE = new HwAccountService();
    }
}
