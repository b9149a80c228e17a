package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 板块筛选卡片的数据: the plate's name and its columns as JSON text
 * ([{"id":"1","name":"All","sortType":"0"}]).
 */
public class PlatesFilterCardData extends FLCardData {
    @JsonPacked("plateName")
    String plateName;

    @JsonPacked("filterTabs")
    String filterTabs;

    public PlatesFilterCardData(String type) {
        super(type);
    }
}
