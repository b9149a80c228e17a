package com.huawei.page.tabcontent;

import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of a tabcontent node. Each child is one page of the pager.
 */
public class TabContentData extends FLNodeData {
    @JsonPacked("interactionType")
    private String interactionType;

    @JsonPacked("smoothScroll")
    private boolean smoothScroll = true;

    /**
     * "vertical" pages up and down; anything else pages sideways.
     */
    @JsonPacked("orientation")
    private String orientation = "horizontal";

    /**
     * -1 leaves the pager's default.
     */
    @JsonPacked("offscreenPageLimit")
    private int offscreenPageLimit = -1;

    @JsonPacked("supportLoop")
    private boolean supportLoop;

    @JsonPacked("defaultItem")
    private int defaultItem;

    private FLDataSource dataSource;

    public TabContentData(String type) {
        super(type);
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public boolean isSupportLoop() {
        return supportLoop;
    }

    public int getDefaultItem() {
        return defaultItem;
    }

    /**
     * The pages as built on the first bind, kept for later binds.
     *
     * @return data source, or null before the first bind
     */
    public FLDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(FLDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
