package com.huawei.game.dev.gdp.android.sdk.ui;

public enum MomentPageType {
    PLATE_DETAIL_PAGE("com.huawei.game.dev.gdp.sdk.moment.plate.page", true),
    SEARCH_DETAIL_PAGE("com.huawei.game.dev.gdp.sdk.moment.search.page", true),
    TOPIC_DETAIL_PAGE("com.huawei.game.dev.gdp.sdk.moment.topic.page", true),
    REPLY_DETAIL_PAGE("com.huawei.game.dev.gdp.sdk.moment.reply.page", true);
    private String packageName;
    private boolean horizontalSupported;

    private MomentPageType(String packageName, boolean horizontalSupported){
        this.packageName = packageName;
        this.horizontalSupported = horizontalSupported;
    }

    public String getPackageName(){
        return packageName;
    }

    /**
     * Joins package, optional "_horizontal", and pageId with no separator. For example,
     * REPLY_DETAIL_PAGE in landscape with pageId "Main" ends in "reply.page_horizontalMain".
     */
    public String buildPageName(String pageId, boolean isLandscapeScreen){
        String cardPackage =
                (isLandscapeScreen && horizontalSupported) ? "_horizontal" : "";
        return getPackageName() + cardPackage + pageId;
    }
}
