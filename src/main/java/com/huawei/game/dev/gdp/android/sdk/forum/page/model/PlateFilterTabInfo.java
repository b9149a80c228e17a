package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * One column of the plate filter, parsed by Gson from the card's filterTabs JSON:
 * [{"id":"1","name":"All","sortType":"0"}].
 */
public class PlateFilterTabInfo {
    private String id;

    private String name;

    private String sortType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSortType() {
        return sortType;
    }
}
