package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCardData;

/**
 * 评论头部卡片的数据 on the reply detail page: the same fields as a floor head; the id of the
 * comment itself comes from the comment card that follows it.
 */
public class CommentPlayerWithFloorCardData extends PlayerWithFloorCardData {
    public CommentPlayerWithFloorCardData(String type) {
        super(type);
    }
}
