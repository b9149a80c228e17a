package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

import java.io.Serializable;

/**
 * 投票选项: {"content":"Yes","order":1,"imageUrl":"..."}. imagePath is a local picture picked for
 * an image option that is not uploaded yet; defaultImageUrl stands in when the option has no image.
 */
public class VoteOptionBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 3528734519270614218L;

    @Param
    private String content;

    @Param
    private int order;

    @Param
    private String imageUrl;

    @Param
    private String defaultImageUrl;

    private String imagePath;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * The option text, which is its content.
     *
     * @return text
     */
    public String getText() {
        return content;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }
}
