package com.huawei.game.dev.gdp.android.sdk.forum.page.service.page;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.list.CustomizeListRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;

/**
 * 定制页请求: asks the layout service for the page bundle (router and pages) of one page id. The
 * topic and reply pages are made for one topic or post (their title and input bar hold its data), so
 * their request names it.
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

    @Param
    private String tid;

    @Param
    private String pid;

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
        if (context instanceof PgsMomentTopicDetailActivity) {
            request.tid = AppContext.getInstance().getPageModel().getTid();
        } else if (context instanceof PgsMomentReplyDetailActivity) {
            request.pid = AppContext.getInstance().getReplyModel().getPid();
        }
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
