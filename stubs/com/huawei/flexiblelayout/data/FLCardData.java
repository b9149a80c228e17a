// Stand-in for the card engine's FLCardData (outside library, not served).
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.data.primitive.FLMap;

/**
 * Data of one card: its type, the optional item id, the visible flag and the raw "data" map. Subclasses add
 * fields marked with @JsonPacked, which the parser fills from that map.
 */
public class FLCardData {
    private final String type;

    private String id;

    private boolean visible = true;

    private FLMap data = new FLMap();

    FLNodeData parent;

    public FLCardData(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The item's "id" from the layout data (what CellFinder matches), or null. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FLMap getData() {
        return data;
    }

    public void setData(FLMap data) {
        this.data = data == null ? new FLMap() : data;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The node this card was last added to, or null. */
    public FLNodeData getParent() {
        return parent;
    }

    /** Items with equal identifiers share view holders. */
    public String getReuseIdentifier() {
        return type;
    }
}
