/*
 * Queries and signs the user agreements for two fixed agent ids (107 and 10002) against one POST
 * endpoint, and drives a confirm dialog from the result. queryAgreementStatus sends a query for
 * both ids and stores on the shared account info whether signing is needed. showAgreementIfNeeded
 * reads that flag and, when it is set, shows a dialog whose positive button sends a sign request
 * for the same two ids. A successful sign clears the flag, while declining or cancelling the
 * dialog finishes the caller's activity. Requests carry common headers built from the logged-in
 * account, and the class is a lazily created singleton.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.QueryCondition;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.SignCondition;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.SignInfo;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.request.QueryAgreementRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.request.SignAgreementRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.response.QueryAgreementResponse;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.response.SignAgreementResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Agreement service for handling agreement related operations
 *
 * <p>
 * This service provides methods to query and sign agreements for different services
 */
public class AgreementService {
    /**
     * agreement agentId
     */
    private static final int AGREEMENT_TYPE_FORUM = 10002;

    /**
     * agreement agentId
     */
    private static final int AGREEMENT_TYPE_GDP = 107;

    private AgreementService() {
    }

    /**
     * Builds one query entry for an agent id from the device language; timestamp and signNo are
     * fixed constants, not taken from any stored state.
     */
    private QueryCondition createQueryCondition(int agentId) {
        String lang = DeviceInfoUtil.getLanguage();
        long timestamp = 0L;
        return new QueryCondition.Builder().setAgentId(agentId).setLanguage(lang).setTimestamp(timestamp)
                .setSignNo("").build();
    }

    /**
     * 判断用户是否需要同意协议
     * @param response 协议查询结果
     * @return 需要同意返回true，否则返回false
     */
    private boolean needsSigning(QueryAgreementResponse response) {
        // Decides in two stages: any entry flagged needSign returns true at once; otherwise
        // signing is needed if either expected agent id is missing from the answer. For example, a
        // single entry for 107 with no flag gives idList [107], which lacks 10002, so the result
        // is true; entries for both ids with no flag give false.
        List<SignInfo> signInfos = response.getSignInfos();
        List<Integer> idList = new ArrayList<Integer>();
        List<Integer> allAgentIds = new ArrayList<Integer>();
        allAgentIds.add(AGREEMENT_TYPE_GDP);
        allAgentIds.add(AGREEMENT_TYPE_FORUM);
        for (SignInfo info : signInfos) {
            idList.add(info.getAgentId());
            if (info.isNeedSign()) {
                return true;
            }
        }
        return !(idList.containsAll(allAgentIds));
    }

    /**
     * Sign entries mirror the query entries: the device language (held in the variable named
     * scope), the client IP, and fixed values for countryInd, currentTime and signNo.
     */
    private SignCondition createSignCondition(int agentId) {
        String scope = DeviceInfoUtil.getLanguage();
        String clientIP = DeviceInfoUtil.getClientIp();
        boolean countryInd = true;
        long currentTime = 0;
        String signNo = "";
        return new SignCondition.Builder().setAgentId(agentId).setLanguage(scope).setClientIp(clientIP)
                .setCountryInd(countryInd).setCurrentTime(currentTime).setSignNo(signNo).build();
    }

    /**
     * Query and sign both go as JSON POSTs to ApiUrls.BASE_URL and differ only in the body
     * serialized from the request bean, which carries the method name set in createQueryRequest or
     * createSignRequest. IllegalAccessException is declared for serialization and left to the
     * caller.
     */
    private <T> HttpRequest buildRequest(Context context, Map<String, String> requestHeader, RequestBean body,
            Class<T> respCls) throws IllegalAccessException {
        MediaType mediaType = MediaType.get("application/json");
        String payload = body.toJson();
        return new HttpRequest.Builder().context(context).url(ApiUrls.BASE_URL).method("POST")
                .headers(requestHeader).body(RequestBodyProviders.create(mediaType, payload))
                .responseClass(respCls).build();
    }

    /**
     * Returns a fresh map on each call, so signAgreement can add requestId without changing
     * headers used by other calls. An unset SDK version becomes an empty string, and appId and
     * sessionId are read from the current account info each time.
     */
    private Map<String, String> commonParams() {
        String appId = AppContext.getInstance().getAccountInfo().getAppId();
        String sessionId = AppContext.getInstance().getAccountInfo().getSessionId();
        String sdkVersion = ApplicationHelper.getString(ConfigKey.SDK_VERSION, "");
        Map<String, String> head = new HashMap<String, String>();
        head.put("sdkVersionCode", sdkVersion);
        head.put("appId", appId);
        head.put("sessionId", sessionId);
        return head;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization runs that creation once even with concurrent callers.
     */
    private static final class InstanceHolder {
        private static final AgreementService INSTANCE = new AgreementService();
    }

    /**
     * Both query and sign requests list the GDP condition first and the forum condition second;
     * needsSigning expects answers for both ids.
     */
    private QueryAgreementRequest createQueryRequest() {
        QueryCondition serviceCondition = createQueryCondition(AGREEMENT_TYPE_GDP);
        QueryCondition forumCondition = createQueryCondition(AGREEMENT_TYPE_FORUM);
        List<QueryCondition> queryConditions = new ArrayList<QueryCondition>();
        queryConditions.add(serviceCondition);
        queryConditions.add(forumCondition);
        return new QueryAgreementRequest.Builder().setMethod("client.gdps.agreement.get")
                .setConditions(queryConditions).build();
    }

    private SignAgreementRequest createSignRequest() {
        SignCondition serviceCondition = createSignCondition(AGREEMENT_TYPE_GDP);
        SignCondition forumCondition = createSignCondition(AGREEMENT_TYPE_FORUM);
        List<SignCondition> signConditions = new ArrayList<SignCondition>();
        signConditions.add(serviceCondition);
        signConditions.add(forumCondition);
        return new SignAgreementRequest.Builder().setMethod("client.gdps.agreement.sign")
                .setConditions(signConditions).build();
    }

    /**
     * The flag read here is written by queryAgreementStatus and cleared after a successful sign,
     * so without a prior query it holds whatever value the account info started with.
     */
    private boolean canSignAgreement() {
        if (!AppContext.getInstance().isLoggedIn()) {
            Logger.warn("AgreementService", "user not logged in");
            return false;
        }
        return AppContext.getInstance().getAccountInfo().isNeedSignAgreement();
    }

    public static AgreementService getInstance() {
        return AgreementService.InstanceHolder.INSTANCE;
    }

    /**
     * query agreement
     *
     * <p>
     * build query request and send to server, return query response
     *
     * @return QueryAgreementResponse, or null on failure
     */
    public QueryAgreementResponse queryAgreement(Context context, QueryAgreementRequest returnVoRequest) {
        // Returns null on any exception, on a missing body, or on a non-zero rtnCode. logRequest
        // runs before send, so it acts on the request before the request is serialized.
        QueryAgreementResponse queryAgreementResponse = null;
        HttpResponse response = null;
        Map<String, String> head = commonParams();
        try {
            Class<QueryAgreementResponse> respCls = QueryAgreementResponse.class;
            HttpExecutor.logRequest(returnVoRequest, returnVoRequest.getMethod(), ApiUrls.BASE_URL);
            response = send(context, head, returnVoRequest, respCls);
        } catch (Exception e) {
            Logger.error("AgreementService", "query agreement failed, error: " + e.getMessage());
            return queryAgreementResponse;
        }
        if (response.getBody() == null) {
            Logger.error("AgreementService", "query agreement error: no body");
            return queryAgreementResponse;
        }
        QueryAgreementResponse body = (QueryAgreementResponse) response.getBody();
        if (body.getRtnCode() == 0) {
            queryAgreementResponse = (QueryAgreementResponse) response.getBody();
        } else {
            Logger.error("AgreementService",
                    "query agreement inner error: " + ((QueryAgreementResponse) response.getBody()).getRtnCode());
        }
        return queryAgreementResponse;
    }

    /**
     * send http restful request
     *
     * @param context context
     * @param headerParams header params
     * @param requestBean request object
     * @param respCls Class<T> respCls
     * @return HttpResponse {@code <}T{@code >}
     * @throws HttpException if the request fails
     * @throws IllegalAccessException if the request body cannot be serialized
     */
    public <T> HttpResponse<T> send(Context context, Map<String, String> headerParams, RequestBean requestBean,
            Class<T> respCls) throws HttpException, IllegalAccessException {
        // Returns the executor's response directly, whereas signAgreement goes through
        // HttpExecutor.submit and receives the outcome in listeners.
        HttpRequest request = buildRequest(context, headerParams, requestBean, respCls);
        return HttpExecutor.execute(request);
    }

    public String generateRequestId() {
        // A random UUID without its four dashes, so 32 hex characters, used as the requestId
        // header of a sign call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * query agreement sign status
     *
     * <p>
     * query agreement sign status from server, and store whether signing is needed
     */
    public void queryAgreementStatus(Context context) {
        // Without a login the stored flag is left unchanged; the same holds when the query fails,
        // which is only logged.
        if (!AppContext.getInstance().isLoggedIn()) {
            Logger.warn("AgreementService", "user not logged in when query agreement");
            return;
        }
        QueryAgreementResponse response = queryAgreement(context, createQueryRequest());
        if (response != null) {
            boolean needsSigning = needsSigning(response);
            AppContext.getInstance().getAccountInfo().setNeedSignAgreement(needsSigning);
            return;
        }
        Logger.error("AgreementService", "Query agreement service failed");
    }

    /**
     * show agreement dialog if needed
     *
     * <p>
     * Shows a dialog asking user to sign agreement if the user is logged in and signing is needed
     */
    public void showAgreementIfNeeded(Context context, Activity activity) {
        if (!canSignAgreement()) {
            return;
        }
        showConfirmDialog(context, activity);
    }

    /**
     * sign agreement
     *
     * <p>
     * build sign request and send to server
     *
     * @param context context
     * @param request sign agreement request
     * @param callback agreement callback
     */
    public void signAgreement(Context context, SignAgreementRequest request, AgreementCallback2 callback) {
        Class<SignAgreementResponse> respCls = SignAgreementResponse.class;
        // Checked before any header is built; with no sessionId the callback hears onFailure and
        // nothing is sent.
        if (!AppContext.getInstance().getAccountInfo().hasSessionId()) {
            Logger.error("AgreementService", "sessionId is null or empty,please check login");
            callback.onFailure();
            return;
        }
        Map<String, String> head = commonParams();
        String requestId = generateRequestId();
        // Only sign calls carry a requestId; query calls send the three common headers alone.
        head.put("requestId", requestId);
        HttpRequest httpRequest = null;
        try {
            httpRequest = buildRequest(context, head, request, respCls);
        } catch (IllegalAccessException e) {
            Logger.error("AgreementService", "sign agreement failed, request is null, error: " + e.getMessage());
            callback.onFailure();
            return;
        }
        // Logging here comes after buildRequest has serialized the body, the reverse of the order
        // in queryAgreement.
        HttpExecutor.logRequest(request, request.getMethod(), ApiUrls.BASE_URL);
        // Asynchronous: the method returns before the reply. A missing body or a non-zero rtnCode
        // gives onFailure, rtnCode 0 gives onSuccess, and a transport failure gives onFailure with
        // no log line here.
        HttpExecutor.submit(httpRequest)
                .addOnSuccessListener(resp -> {
                    SignAgreementResponse body = (SignAgreementResponse) resp.getBody();
                    if (body == null) {
                        Logger.error("AgreementService", "sign agreement error: no body");
                        callback.onFailure();
                    } else if (body.getRtnCode() == 0) {
                        callback.onSuccess();
                    } else {
                        Logger.error("AgreementService", "sign agreement inner error: " + body.getRtnCode());
                        callback.onFailure();
                    }
                })
                .addOnFailureListener(e -> {
                    callback.onFailure();
                });
    }

    /**
     * show sign agreement dialog
     *
     * <p>
     * Shows a dialog asking user to sign agreement; the activity is finished if the user declines
     */
    public void showConfirmDialog(Context context, Activity activity) {
        BaseDialog dialog = new AgreementDialog(context);
        dialog.setOnDialogClickListener(new DialogContent() {
            @Override
            public void onClick(Activity dialogActivity, DialogInterface dialog, int which) {
                // -1 is the value of DialogInterface.BUTTON_POSITIVE, so only the positive button
                // starts signing; any other button finishes the activity passed in, not
                // dialogActivity.
                if (-1 == which) {
                    showSignDialog(context);
                } else {
                    activity.finish();
                }
            }
        });
        // A cancel is treated like declining and finishes the same activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        dialog.show();
    }

    private void showSignDialog(Context context) {
        // On failure only a log line results, so the flag stays set and the dialog can appear
        // again on the next showAgreementIfNeeded.
        SignAgreementRequest request = createSignRequest();
        AgreementCallback2 callback = new AgreementCallback2() {
            @Override
            public void onFailure() {
                Logger.error("AgreementService", "Sign agreement failed");
            }

            @Override
            public void onSuccess() {
                AppContext.getInstance().getAccountInfo().setNeedSignAgreement(false);
            }
        };
        signAgreement(context, request, callback);
    }
}
