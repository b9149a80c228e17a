package com.huawei.page.tabitem;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of a tab item node. Its children are the tab buttons, in tab order.
 */
public class TabItemData extends FLNodeData {
    @JsonPacked("interactionType")
    private String interactionType;

    @JsonPacked("selectedPosition")
    private int selectedPosition;

    public TabItemData(String type) {
        super(type);
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
