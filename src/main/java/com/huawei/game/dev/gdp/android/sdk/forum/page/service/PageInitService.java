/*
 * Fetches the forum page configuration from ApiUrls.PAGE_SERVICE_URL and stores it in AppContext.
 * loadPageInfo reads appId, clientId and cpAccessToken from the app config, builds a
 * PageServiceRequest with a fixed method name and a showType of 1 or 2, and passes it to
 * requestPageService. That method validates its input, POSTs through HttpExecutor.execute, and
 * returns the parsed body only when rtnCode is 0; on any other path it logs one error and returns
 * null. On success loadPageInfo writes a PageConfig, sends the reply to PageServiceResponseParser,
 * and stores the background URL, returning SUCCESS; otherwise it returns INIT_FAIL.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.request.PageServiceRequest;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.PageServiceResponse;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.PageServiceResponseParser;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.ui.ApiUrls;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.PageConfig;
import com.huawei.hms.network.base.common.FormBody;

import java.util.HashMap;
import java.util.Map;

public class PageInitService {

    private PageInitService() {
    }

    /**
     * true maps to 2 and false to 1; these are the only showType values requestPageService
     * accepts.
     */
    private int toShowType(boolean showByDetail) {
        return showByDetail ? 2 : 1;
    }

    /**
     * The checks run in order: an empty appId, a null or invalid request, or an empty SDK_VERSION
     * setting give "param invalid"; a showType other than 1 or 2 gives "showType invalid". A
     * rejected call never touches the network.
     */
    private PageServiceResponse requestPageService(Context context, String appId, PageServiceRequest request) {
        String sdkVersionCode = ApplicationHelper.getString(ConfigKey.SDK_VERSION, "");
        String errorMsg = "";
        if (TextUtils.isEmpty(appId) || request == null || request.isInvalid() || TextUtils.isEmpty(sdkVersionCode)) {
            errorMsg = "PageService error: param invalid";
        } else if (request.getShowType() != 2
                && request.getShowType() != 1) {
            errorMsg = "PageService error: param showType invalid";
        } else {
            // The SDK version and appId go as headers, while the method, showType, token and
            // clientId go as form fields.
            Map<String, String> headers = new HashMap<>();
            headers.put("sdkVersionCode", sdkVersionCode);
            headers.put("appId", appId);
            FormBody body = new FormBody.Builder()
                    .add("method", request.getMethod())
                    .add("showType", String.valueOf(request.getShowType()))
                    .add("cpAccessToken", request.getCpAccessToken())
                    .add("clientId", request.getClientId())
                    .build();
            HttpRequest pageServiceRequest = new HttpRequest.Builder()
                    .context(context)
                    .url(ApiUrls.PAGE_SERVICE_URL)
                    .method("POST")
                    .headers(headers)
                    .body(body)
                    .responseClass(PageServiceResponse.class)
                    .build();
            try {
                HttpExecutor.logRequest(request, request.getMethod(), pageServiceRequest.getUrl());
                // Waits for the HttpResponse on the calling thread; an HttpException is caught
                // below and becomes a null result, not a thrown error.
                HttpResponse response = HttpExecutor.execute(pageServiceRequest);
                if (response.getBody() == null) {
                    errorMsg = "PageService error: no body";
                } else {
                    // Only rtnCode 0 returns the body; any other value is logged with the code.
                    // Example: rtnCode 5 logs "PageService inner error: 5" and returns null.
                    if (((PageServiceResponse) response.getBody()).getRtnCode() == 0) {
                        return (PageServiceResponse) response.getBody();
                    }
                    errorMsg = ("PageService inner error: "
                            + ((PageServiceResponse) response.getBody()).getRtnCode());
                }
            } catch (HttpException e) {
                errorMsg = ("PageService error: " + e.getMessage());
            }
        }
        Logger.e("PageInitService", errorMsg);
        return null;
    }

    public static PageInitService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The method name "client.pms.page.config.get" is fixed, and showByDetail only decides the
     * showType sent. Any null from requestPageService becomes an INIT_FAIL Response, and
     * AppContext is then left unchanged.
     */
    public Response loadPageInfo(Context context, boolean showByDetail) {
        String appId = AppContext.getInstance().getAppConfig().getAppId();
        String clientId = AppContext.getInstance().getAppConfig().getClientId();
        String cpAccessToken = AppContext.getInstance().getAppConfig().getCpAccessToken();
        PageServiceResponse pageInfo = requestPageService(context, appId,
                new PageServiceRequest.Builder().method("client.pms.page.config.get")
                        .showType(toShowType(showByDetail)).clientId(clientId).cpAccessToken(cpAccessToken)
                        .build());
        if (pageInfo == null) {
            Logger.e("PageInitService", "getPageInfo error: get page info failed from gxes.");
            return new Response(RtnCodeEnum.INIT_FAIL, "get page info failed");
        } else {
            // The page theme is stored as the text colour, and appId and clientId come from the
            // app config, not from the reply.
            AppContext.getInstance().setPageConfig(new PageConfig.Builder()
                    .pageId(pageInfo.getPageId())
                    .pageName(pageInfo.getPageName())
                    .pageUrl(pageInfo.getPageUrl())
                    .pageVersion(pageInfo.getPageVersion())
                    .pageTitle(pageInfo.getPageTitle())
                    .appId(appId)
                    .clientId(clientId)
                    .backgroundColor(pageInfo.getBgColor())
                    .textColor(pageInfo.getTheme())
                    .build());
            // The banners (recommendPositions) go through their parser, which caches them in AppContext.
            PageServiceResponseParser.parse(JsonUtils.toJson(pageInfo));
            // The background URL is stored after the page config and banners, so every AppContext
            // write is done before SUCCESS is returned.
            AppContext.getInstance().setBackgroundUrl(pageInfo.getBgFileUrl());
            return RtnCodeEnum.SUCCESS.toResponse();
        }
    }

    /**
     * Lazy holder for the singleton; PageInitService has no mutable fields of its own.
     */
    private static final class InstanceHolder {

        private static final PageInitService INSTANCE = new PageInitService();
    }
}
