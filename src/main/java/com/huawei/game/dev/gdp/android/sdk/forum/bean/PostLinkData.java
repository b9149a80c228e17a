package com.huawei.game.dev.gdp.android.sdk.forum.bean;

import java.io.Serializable;

/**
 * An app card linked in a post: the text shown and the router URI it opens, "app|" plus the
 * package name.
 */
public class PostLinkData implements Serializable {
    private static final long serialVersionUID = 2581468201759264138L;

    private String linkUri;

    private String linkText;

    public PostLinkData(String linkUri, String linkText) {
        this.linkUri = linkUri;
        this.linkText = linkText;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public String getLinkText() {
        return linkText;
    }
}
