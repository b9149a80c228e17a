package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 空数据卡片的数据: which page the card sits on ("platePage" or "topicDetailPage").
 */
public class NoDataCardData extends FLCardData {
    @JsonPacked("pageType")
    String pageType = "";

    public NoDataCardData(String type) {
        super(type);
    }
}
