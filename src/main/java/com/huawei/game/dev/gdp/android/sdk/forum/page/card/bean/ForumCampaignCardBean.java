package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

/**
 * A campaign shown with a post, parsed by Gson from the card's distCampaignInfo:
 * {"campaignId","title","imageUrl","detailUrl"}.
 */
public class ForumCampaignCardBean {
    private String campaignId;

    private String title;

    private String imageUrl;

    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
