/*
 * Read-only pair of a count and a long id; the class itself offers no way to set them.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

public class ReplyStats {

    private int count;

    private long id;

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

}
