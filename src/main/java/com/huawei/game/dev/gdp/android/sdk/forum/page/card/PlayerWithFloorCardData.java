package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 楼层头部卡片的数据: the author of a reply (post) or comment, its floor and post time, and
 * whether the player wrote it, which allows deleting it.
 */
public class PlayerWithFloorCardData extends FLCardData {
    @JsonPacked("floor")
    int floor;

    @JsonPacked("avatar")
    String avatarUrl;

    @JsonPacked("nickName")
    String nickName;

    @JsonPacked("userId")
    String userId;

    @JsonPacked("userLevel")
    int userLevel;

    @JsonPacked("hostFlag")
    int hostFlag;

    @JsonPacked("moderatorFlag")
    int moderatorFlag;

    /**
     * Milliseconds since 1970, as text.
     */
    @JsonPacked("dateline")
    String postTime;

    @JsonPacked("pid")
    public long postId;

    /**
     * 1 when the signed-in player wrote it.
     */
    @JsonPacked("isSelf")
    int isSelf;

    public PlayerWithFloorCardData(String type) {
        super(type);
    }

    /**
     * 是否可删除
     *
     * @return true for the player's own post
     */
    public boolean isDeletable() {
        return isSelf == 1;
    }
}
