/*
 * Holds the banners of the recommend banner card as a list that is never null, so readers can
 * iterate it without checks.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.RecommendBannerCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐位卡片的数据: the banners, which come with the page config rather than the card's JSON.
 */
public class RecommendBannerCardData extends FLCardData {
    private List<RecommendBannerCardBean> beans = new ArrayList<>();

    public RecommendBannerCardData(String type) {
        super(type);
    }

    public List<RecommendBannerCardBean> getBeans() {
        return beans;
    }

    public void setBeans(List<RecommendBannerCardBean> beans) {
        // A null list becomes an empty one. Any other list is kept as given, not copied.
        this.beans = beans == null ? new ArrayList<>() : beans;
    }
}
