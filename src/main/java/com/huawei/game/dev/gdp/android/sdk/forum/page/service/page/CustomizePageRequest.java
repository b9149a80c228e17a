package com.huawei.game.dev.gdp.android.sdk.forum.page.service.page;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.list.CustomizeListRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;

/**
 * 定制页请求: asks the layout service for the page bundle (router and pages) of one page id.
 */
public class CustomizePageRequest extends RequestBean {
    /**
     * 请求方法名
     */
    private static final String METHOD = "client.gb.page.get";

    @Param
    private String method = METHOD;

    @Param
    private String pageId;

    public CustomizePageRequest() {
        setReqContentType(ContentType.FORM);
        setUrl(ApplicationHelper.getConfigValue("LAYOUTSERVICE"));
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getMethod() {
        return method;
    }

    /**
     * POST form to the layout service; the reply is kept as JSON for the page parser.
     *
     * @param context context
     * @param request page request
     * @return HttpRequest
     */
    public static HttpRequest buildHttpRequest(Context context, CustomizePageRequest request) {
        return HttpRequest.builder()
            .context(context)
            .url(request.getUrl())
            .method("POST")
            .headers(CustomizeListRequest.buildHeaders())
            .body(CustomizeListRequest.toFormBody(request))
            .responseClass(JsonObject.class)
            .build();
    }
}
