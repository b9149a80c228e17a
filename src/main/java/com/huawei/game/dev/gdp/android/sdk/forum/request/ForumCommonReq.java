/*
 * Holds the parameters shared by the forum requests and writes the common subset of them into a
 * form body. Subclasses call buildForumCommonReq to fill service type, app id, access token,
 * domain, client version, locale, time zone and a fresh request id. They then call
 * toTransferFormBody(String) to get a FormBody.Builder holding those values plus the method name,
 * add their own fields and build it. If toTransferFormBody runs before buildForumCommonReq, most
 * of those getters still return null. Fields such as oaid, sign or cno are stored and annotated
 * but never written by toTransferFormBody.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.ParamName;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AccountInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.LocaleUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

import java.util.TimeZone;
import java.util.UUID;

/**
 * 论坛公共请求
 *
 */

public class ForumCommonReq extends RequestBean {
    private static final String TAG = "ForumCommonReq";

    /**
     * Set only by toTransferFormBody, to the method name passed there.
     */
    @Param
    private String method;

    /**
     * Set once when the object is created, in milliseconds since the epoch. buildForumCommonReq
     * does not refresh it, so an object used later still sends its creation time unless setTs is
     * called.
     */
    @Param
    private String ts = String.valueOf(System.currentTimeMillis());

    @Param
    private String clientVersionCode;

    @Param
    private String appId;

    /* 区域 */
    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String aglocation;

    @Param
    private String oaid;

    @Param
    private String serviceType;

    @Param
    private String locale;

    @Param
    private String timeZone;

    @Param
    private String courseId;

    @Param
    private String apsid;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String detailId;

    @Param
    private String sign;

    @Param
    @ParamName("3rdAccessToken")
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String accessToken;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken;

    /**
     * A 32-character hex id from genRequestId, replaced on every buildForumCommonReq call.
     */
    @Param
    private String requestId;

    @Param
    private String recommendSwitch;

    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String deviceType;

    @Param
    private String cno;

    @Param
    private String runMode;

    @Param
    private String domainId;

    public ForumCommonReq() {
        super();
    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * buildForumCommonReq
     *
     */
    public void buildForumCommonReq() {
        // These fixed values, and the account's app id and token, are overwritten each time this
        // runs, so earlier setter calls for these fields are lost.
        this.setServiceType("81");
        // Reads the account held by the shared AppContext instance at call time, so the app id and
        // token follow whatever account is stored there then.
        AccountInfo appInfo = AppContext.getInstance().getAccountInfo();
        this.setAppId(appInfo.getAppId());
        this.setAccessToken(appInfo.getAccessToken());
        this.setDomainId("1");
        this.setClientVersionCode(String.valueOf(120601301));
        this.setLocale(LocaleUtils.getLocale());
        // Uses the device's default time zone id, such as Europe/Berlin.
        this.setTimeZone(TimeZone.getDefault().getID());
        this.setRequestId(genRequestId());
    }

    /**
     * genRequestId
     *
     * @return 返回requestid
     */
    public String genRequestId() {
        // A random UUID has 36 characters including four hyphens; removing them leaves 32 hex
        // digits.
        return  UUID.randomUUID().toString().replace("-", "");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAglocation() {
        return aglocation;
    }

    public String getAppId() {
        return appId;
    }

    public String getApsid() {
        return apsid;
    }

    public String getClientVersionCode() {
        return clientVersionCode;
    }

    public String getCno() {
        return cno;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getLocale() {
        return locale;
    }

    public String getMethod() {
        return method;
    }

    public String getOaid() {
        return oaid;
    }

    public String getRecommendSwitch() {
        return recommendSwitch;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRunMode() {
        return runMode;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTs() {
        return ts;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAglocation(String aglocation) {
        this.aglocation = aglocation;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApsid(String apsid) {
        this.apsid = apsid;
    }

    public void setClientVersionCode(String clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setRecommendSwitch(String recommendSwitch) {
        this.recommendSwitch = recommendSwitch;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public FormBody.Builder toTransferFormBody(String method) {
        // Stores the method so that getMethod matches the value sent in the form.
        this.setMethod(method);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Only these ten fields are written, and only the access token is URL-encoded. Callers add
        // their own fields and call build().
        formBuilder.
                add("method", method).
                add("ts", this.getTs()).
                add("clientVersionCode", this.getClientVersionCode()).
                add("appId", this.getAppId()).
                add("domainId", this.getDomainId()).
                add("serviceType", this.getServiceType()).
                add("locale", this.getLocale()).
                add("timeZone", this.getTimeZone())
                .add("3rdAccessToken", StringUtils.urlEncode(this.getAccessToken()))
                .add("requestId", this.getRequestId());
        return formBuilder;
    }
}
