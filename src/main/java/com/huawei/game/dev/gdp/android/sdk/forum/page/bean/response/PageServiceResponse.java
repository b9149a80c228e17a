package com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面服务响应
 *
 */
public class PageServiceResponse extends BaseBean {
    /**
     * rtnCode
     */
    @Param
    private int rtnCode;

    /**
     * pageId
     */
    @Param
    private String pageId;

    /**
     * bgColor
     */
    @Param
    private String bgColor;

    /**
     * gcAppId
     */
    @Param
    private String gcAppId;

    /**
     * theme
     */
    @Param
    private String theme;

    /**
     * bgFileUrl
     */
    @Param
    private String bgFileUrl;

    /**
     * pageName, pageUrl, pageVersion, pageTitle: read by PageInitService into the PageConfig
     */
    private String pageName;

    private String pageUrl;

    private String pageVersion;

    private String pageTitle;

    /**
     * recommendPositions: the banners of the plate page
     */
    private List<RecommendBannerCardBean> recommendPositions;

    public String getPageName() {
        return pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPageVersion() {
        return pageVersion;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public List<RecommendBannerCardBean> getRecommendPositions() {
        return recommendPositions == null ? new ArrayList<>() : recommendPositions;
    }

    /**
     * Only reachable through Builder.build(). Any field never set on the builder keeps its Java
     * default: rtnCode 0, strings null.
     */
    private PageServiceResponse(Builder builder) {
        this.rtnCode = builder.rtnCode;
        this.gcAppId = builder.gcAppId;
        this.bgColor = builder.bgColor;
        this.pageId = builder.pageId;
        this.theme = builder.theme;
        this.bgFileUrl = builder.bgFileUrl;
    }

    /**
     * 获取bgColor
     *
     * @return result
     */
    public String getBgColor() {
        return bgColor;
    }

    /**
     * 获取bgFileUrl
     *
     * @return result
     */
    public String getBgFileUrl() {
        return bgFileUrl;
    }

    /**
     * 获取gcAppId
     *
     * @return result
     */
    public String getGcAppId() {
        return gcAppId;
    }

    /**
     * 获取pageId
     *
     * @return result
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * 获取theme
     *
     * @return result
     */
    public String getTheme() {
        return theme;
    }

    /**
     * 获取rtnCode
     *
     * @return result
     */
    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * Every setter returns the same builder, so calls can be chained. build() can be called more
     * than once, and each call creates a new response from the builder's current values.
     */
    public static final class Builder {

        /**
         * rtnCode
         */
        private int rtnCode;

        /**
         * pageId
         */
        private String pageId;

        /**
         * bgColor
         */
        private String bgColor;

        /**
         * gcAppId
         */
        private String gcAppId;

        /**
         * theme
         */
        private String theme;

        /**
         * bgFileUrl
         */
        private String bgFileUrl;


        public Builder() {
        }

        /**
         * 设置rtnCode
         *
         * @param rtnCode rtnCode
         * @return builder
         */
        public Builder setRtnCode(int rtnCode) {
            this.rtnCode = rtnCode;
            return this;
        }

        /**
         * 设置bgColor
         *
         * @param bgColor bgColor
         * @return builder
         */
        public Builder setBgColor(String bgColor) {
            this.bgColor = bgColor;
            return this;
        }


        /**
         * 构建bean
         *
         * @return PageServiceResponse
         */
        public PageServiceResponse build() {

            // Copies the builder's values as they are now. Later setter calls do not change a
            // response that was already built.
            return new PageServiceResponse(this);
        }

        /**
         * 设置bgFileUrl
         *
         * @param bgFileUrl bgFileUrl
         * @return builder
         */
        public Builder setBgFileUrl(String bgFileUrl) {
            this.bgFileUrl = bgFileUrl;
            return this;
        }

        /**
         * 设置gcappid
         *
         * @param gcAppId gcappId
         * @return builder
         */
        public Builder setGcAppId(String gcAppId) {
            this.gcAppId = gcAppId;
            return this;
        }

        /**
         * 设置pageId
         *
         * @param pageId pageId
         * @return builder
         */
        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        /**
         * setTheme
         *
         * @param theme theme
         * @return result
         */
        public Builder setTheme(String theme) {
            this.theme = theme;
            return this;
        }
    }

}
