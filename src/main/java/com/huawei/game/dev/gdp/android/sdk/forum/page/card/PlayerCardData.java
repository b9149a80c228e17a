package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 帖子头部卡片的数据: the author of a topic or reply, when it was posted, its title and what it
 * holds (images, videos, links, votes). operatorType tells where it is shown: "plate", "topic" or
 * "reply".
 */
public class PlayerCardData extends FLCardData {
    /**
     * 0 shows the create time, any other value the update time.
     */
    @JsonPacked("timeType")
    int timeType;

    /**
     * Milliseconds since 1970, as text.
     */
    @JsonPacked("createTime")
    String createTime;

    @JsonPacked("updateTime")
    String updateTime;

    @JsonPacked("imageCount")
    String imageCount;

    @JsonPacked("videoCount")
    String videoCount;

    @JsonPacked("linkCount")
    String linkCount;

    /**
     * Votes as JSON text.
     */
    @JsonPacked("voteList")
    String voteList;

    @JsonPacked("title")
    String title;

    @JsonPacked("operatorType")
    String operatorType = "";

    @JsonPacked("tid")
    long tid;

    @JsonPacked("userId")
    String userId;

    @JsonPacked("nickName")
    String nickName;

    @JsonPacked("avatar")
    String avatar;

    @JsonPacked("userLevel")
    int userLevel;

    /**
     * Duty text shown beside the name, such as a moderator title.
     */
    @JsonPacked("identity")
    String identity;

    /**
     * Stamp of the author: 10 moderator, 11 host, 0 none.
     */
    @JsonPacked("userType")
    int userType;

    public PlayerCardData(String type) {
        super(type);
    }
}
