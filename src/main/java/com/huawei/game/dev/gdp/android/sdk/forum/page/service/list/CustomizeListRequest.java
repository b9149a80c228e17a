package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PageDataModel;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PageStateModel;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.game.dev.gdp.android.sdk.ui.AccountInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBody;
import com.huawei.hms.network.base.common.RequestBodyProviders;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表数据请求: one page of a flow list from the layout service. Besides the data id and page
 * number it carries what the page on screen is about: the topic, the post, the search keyword, or
 * the plate column, with the sort the player chose.
 */
public class CustomizeListRequest extends RequestBean {
    private static final String TAG = "CustomizeListRequest";

    /**
     * 请求方法名
     */
    private static final String METHOD = "client.gb.list.get";

    @Param
    private String method = METHOD;

    @Param
    private String dataId;

    @Param
    private String pageNum;

    @Param
    private String tid;

    @Param
    private String pid;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String keyword;

    @Param
    private String columnId;

    @Param
    private String sortType;

    public CustomizeListRequest() {
        setReqContentType(ContentType.FORM);
        setUrl(ApplicationHelper.getConfigValue("LAYOUTSERVICE"));
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Fills in what the page on screen is about, then makes the POST form request.
     *
     * @param context the activity the list is shown in
     * @param request list request
     * @return HttpRequest
     */
    public static HttpRequest buildRequest(Context context, CustomizeListRequest request) {
        request.fillPageParams(context);
        return HttpRequest.builder()
            .context(context)
            .url(request.getUrl())
            .method("POST")
            .headers(buildHeaders())
            .body(toFormBody(request))
            .responseClass(JsonObject.class)
            .build();
    }

    private void fillPageParams(Context context) {
        PageDataModel lists = AppContext.getInstance().getPageDataModel();
        if (context instanceof PgsMomentTopicDetailActivity) {
            tid = AppContext.getInstance().getPageModel().getTid();
            sortType = String.valueOf(lists.getTopic().getSortType());
        } else if (context instanceof PgsMomentReplyDetailActivity) {
            pid = AppContext.getInstance().getReplyModel().getPid();
            sortType = String.valueOf(lists.getReply().getSortType());
        } else if (context instanceof PgsMomentSearchActivity) {
            keyword = lists.getSearch().getKeyword();
        } else if (context instanceof PgsMomentPlateDetailActivity) {
            PageStateModel plate = AppContext.getInstance().getPageStateModel();
            columnId = String.valueOf(plate.getColumnId());
            sortType = String.valueOf(plate.getSortIndex());
        }
    }

    /**
     * Headers of the layout service requests: the SDK version, the app id, and the session of a
     * signed-in player, so that like states are the player's own.
     *
     * @return headers
     */
    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("sdkVersionCode", ApplicationHelper.getString(ConfigKey.SDK_VERSION, ""));
        MomentInitParam appConfig = AppContext.getInstance().getAppConfig();
        if (appConfig != null && appConfig.getAppId() != null) {
            headers.put("appId", appConfig.getAppId());
        }
        AccountInfo accountInfo = AppContext.getInstance().getAccountInfo();
        if (accountInfo != null && accountInfo.hasSessionId()) {
            headers.put("sessionId", accountInfo.getSessionId());
        }
        return headers;
    }

    /**
     * The @Param fields as a url-encoded form body.
     *
     * @param request request bean
     * @return form body
     */
    public static RequestBody toFormBody(RequestBean request) {
        String form = "";
        try {
            form = RequestBean.genBody(request, false);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Logger.error(TAG, "build form failed: " + e.getMessage());
        }
        return RequestBodyProviders.create(MediaType.get("application/x-www-form-urlencoded"), form);
    }
}
