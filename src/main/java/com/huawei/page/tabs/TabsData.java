package com.huawei.page.tabs;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of a tabs node. Its children are one tab item node and one tabcontent node.
 */
public class TabsData extends FLNodeData {
    @JsonPacked("interactionType")
    private String interactionType = "messagechannel";

    /**
     * "horizontal" puts tab item and content side by side; anything else stacks them.
     */
    @JsonPacked("orientation")
    private String orientation = "vertical";

    @JsonPacked("defaultItem")
    private int defaultItem;

    public TabsData(String type) {
        super(type);
    }

    public String getInteractionType() {
        return interactionType;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getDefaultItem() {
        return defaultItem;
    }
}
