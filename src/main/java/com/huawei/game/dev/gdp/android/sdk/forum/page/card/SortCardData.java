package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 排序卡片的数据: the list it sorts ("topic" the replies of a topic, "reply" the comments of a post),
 * the topic and its comment count.
 */
public class SortCardData extends FLCardData {
    @JsonPacked("type")
    String type;

    @JsonPacked("tid")
    long topicId;

    @JsonPacked("comments")
    int commentCount;

    public SortCardData(String type) {
        super(type);
    }
}
