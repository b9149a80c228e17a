package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

/**
 * A plain holder for a tag's label, count, rank, type, link and image URL. There is no validation,
 * and fields stay null or 0 until set.
 */
public class TagBean {
    private String label;
    private int count;
    private int rank;
    private int type;
    private String link;
    private String imageUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }
}
