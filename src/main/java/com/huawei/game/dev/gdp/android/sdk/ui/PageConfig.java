/*
 * An immutable value holding a page's identity, location, version, title, owning app and colours.
 * Instances are made only through Builder, whose setters chain in any order; any setter left
 * uncalled leaves its field null.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * The forum page that the page service configured for this app.
 */
public class PageConfig {
    private final String pageId;

    private final String pageName;

    private final String pageUrl;

    private final String pageVersion;

    private final String pageTitle;

    private final String appId;

    private final String clientId;

    private final String backgroundColor;

    private final String textColor;

    /**
     * Copies each builder field once, so later changes to the builder do not reach a PageConfig
     * already built.
     */
    private PageConfig(Builder builder) {
        this.pageId = builder.pageId;
        this.pageName = builder.pageName;
        this.pageUrl = builder.pageUrl;
        this.pageVersion = builder.pageVersion;
        this.pageTitle = builder.pageTitle;
        this.appId = builder.appId;
        this.clientId = builder.clientId;
        this.backgroundColor = builder.backgroundColor;
        this.textColor = builder.textColor;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Returns pageVersion; the getter's name differs from the builder setter that fills it.
     */
    public String getVersion() {
        return pageVersion;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Colours are kept as the strings given; nothing here parses or checks them.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Mutable and unsynchronized; one builder may build several configs, each a snapshot of its
     * fields at that call.
     */
    public static final class Builder {
        private String pageId;

        private String pageName;

        private String pageUrl;

        private String pageVersion;

        private String pageTitle;

        private String appId;

        private String clientId;

        private String backgroundColor;

        private String textColor;

        public Builder pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder pageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public Builder pageVersion(String pageVersion) {
            this.pageVersion = pageVersion;
            return this;
        }

        public Builder pageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder backgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder textColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Performs no validation: a builder with no page ID or URL still builds.
         */
        public PageConfig build() {
            return new PageConfig(this);
        }
    }
}
