package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * The supported urls are listed as follows
 */
public interface ApiUrls {
    /**
     * Each URL is read from config once, when the interface is initialized; later config changes
     * are not seen.
     */
    String GXES_URL = ApplicationHelper.getConfigValue("GXES");
    String JFAS_URL = ApplicationHelper.getConfigValue("JFAS");
    String SERVER_URL = ApplicationHelper.getConfigValue("LAYOUTSERVICE");
    String BASE_URL = SERVER_URL;
    String PAGE_SERVICE_URL = GXES_URL;
    String FORUM_SERVICE_URL = JFAS_URL;
    String GOPEN_USER_URL = initGopenUserUrl();

    static String initGopenUserUrl() {
        // the HAURL lookup result is not used
        ApplicationHelper.getConfigValue("HAURL");
        return ApplicationHelper.getConfigValue("GOPENUSER");
    }

    String GOPEN_TOKEN_URL = ApplicationHelper.getConfigValue("GOPENTOKEN");
    String WEB_URL = initWebUrl();

    static String initWebUrl() {
        // the USERINFO lookup result is not used
        ApplicationHelper.getConfigValue("USERINFO");
        return ApplicationHelper.getConfigValue("WEB");
    }
}
