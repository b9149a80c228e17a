package com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response;

import java.util.Objects;

/**
 * One recommended banner of the page service's "recommendPositions":
 * {title, tid, order, theme, bgFileUrl, bgFileColor, maskAlpha, maskHeight, duration}.
 */
public class RecommendBannerCardBean {
    private String title;

    /**
     * Topic opened by a tap.
     */
    private String tid;

    private int order;

    /**
     * Title text colour, "#RRGGBB".
     */
    private String theme;

    /**
     * Banner image URL.
     */
    private String bgFileUrl;

    /**
     * Colour of the gradient mask, "#RRGGBB".
     */
    private String bgFileColor;

    /**
     * Opacity at the end of the mask, 0 to 1.
     */
    private float maskAlpha;

    /**
     * Share of the item height that the mask covers, 0 to 1.
     */
    private float maskHeight;

    /**
     * How long the banner stays before the carousel moves on, in milliseconds.
     */
    private int duration;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setBgFileUrl(String bgFileUrl) {
        this.bgFileUrl = bgFileUrl;
    }

    public void setBgFileColor(String bgFileColor) {
        this.bgFileColor = bgFileColor;
    }

    public void setMaskAlpha(float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    public void setMaskHeight(float maskHeight) {
        this.maskHeight = maskHeight;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return tid;
    }

    public String getTheme() {
        return theme;
    }

    public String getImageUrl() {
        return bgFileUrl;
    }

    public String getBgFileColor() {
        return bgFileColor;
    }

    public float getOpacity() {
        return maskAlpha;
    }

    public float getMaskRatio() {
        return maskHeight;
    }

    public int getCarouselInterval() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecommendBannerCardBean)) {
            return false;
        }
        RecommendBannerCardBean that = (RecommendBannerCardBean) o;
        return order == that.order && Float.compare(that.maskAlpha, maskAlpha) == 0
            && Float.compare(that.maskHeight, maskHeight) == 0 && duration == that.duration
            && Objects.equals(title, that.title) && Objects.equals(tid, that.tid)
            && Objects.equals(theme, that.theme) && Objects.equals(bgFileUrl, that.bgFileUrl)
            && Objects.equals(bgFileColor, that.bgFileColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, tid, order, theme, bgFileUrl, bgFileColor, maskAlpha, maskHeight, duration);
    }
}
