/*
 * Holds a flow list's settings (orientation, paging, preload, lazy rendering) and collects its
 * child cards into an FLDataSource organised by data group. Each card passed to addChild goes both
 * to the node's own children and to that source. A card that already belongs to a group gets a
 * matching group created once per group id. A card without a group goes into a group keyed by its
 * hashCode and sets needRebuild, which getDataSource resolves lazily. addChildDataSource moves
 * every group out of another source into this one.
 */
package com.huawei.page.flowlist;

import android.text.TextUtils;

import com.huawei.flexiblelayout.data.ChildDataSourceSupported;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.page.exception.FLPageException;

/**
 * Data of a flow list
 *
 */
public class FlowListData extends FLNodeData implements ChildDataSourceSupported {

    private static final String TAG = "FlowListData";

    /**
     * Any orientation other than exactly VERTICAL, including null, makes isVertical return false.
     */
    interface Orientation {
        String VERTICAL = "vertical";
        String HORIZONTAL = "horizontal";
    }

    @JsonPacked("dataId")
    private String dataId;

    @JsonPacked("orientation")
    private String orientation = Orientation.VERTICAL;

    /**
     * Kept as an int rather than a boolean, and returned unchanged by getHasMore.
     */
    @JsonPacked("hasMore")
    private int hasMore;

    /**
     * Defaults to 3 when the JSON has no loadmoreAdvance.
     */
    @JsonPacked("loadmoreAdvance")
    private int loadmoreAdvance = 3;

    @JsonPacked("supportPreload")
    private boolean supportPreload;

    @JsonPacked("lazyRender")
    private boolean lazyRender = false;

    private FLDataSource dataSource;

    /**
     * Paging starts at 1, not 0.
     */
    private int pageNum = 1;

    private int rowCount;

    private int loadedCount;

    private boolean cacheData;

    private FLPageException exception;

    /**
     * Set when a hashCode-keyed group is created and cleared only by getDataSource, so groups
     * created since the last call are rebuilt there.
     */
    private boolean needRebuild;

    /**
     * Kept locally as well as passed to super.setVisible, so isVisible reflects only the last
     * setVisible call.
     */
    private boolean visible = true;

    public FlowListData(String type) {
        super(type);
    }

    private void addCardToSource(FLCardData cardData) {
        if (cardData == null) {
            Log.w(TAG, "addToDataSource, cardData == null");
            return;
        }

        dataSource = ensureDataSource();

        // For a card in a group, a new group with the same id, data and layout strategy is added
        // once. The card itself is not added to it, and later cards from the same group add
        // nothing.
        FLDataGroup dataGroup = FLDataSource.findDataGroup(cardData);
        if (dataGroup != null) {
            int id = dataGroup.getId();
            if (dataSource.getDataGroupById(id) == null) {
                dataGroup = FLDataGroup.create()
                        .id(id)
                        .data(dataGroup.getData())
                        .flex(dataGroup.getGroupLayoutStrategy())
                        .build();
                dataSource.addGroup(dataGroup);
            }
        } else {
            // Cards with equal hashCode values share one group, and a new group leaves its data
            // null until getDataSource fills it.
            int hashCode = cardData.hashCode();
            FLDataGroup dataGroupById = dataSource.getDataGroupById(hashCode);
            if (dataGroupById == null) {
                needRebuild = true;
                dataGroupById = FLDataGroup.create()
                        .id(hashCode)
                        .build();
                dataSource.addGroup(dataGroupById);
            }

            // A group only accepts FLNodeData, so any other card is wrapped in a fresh node first.
            if (cardData instanceof FLNodeData) {
                dataGroupById.addData((FLNodeData) cardData);
            } else {
                FLNodeData nodeData = FLayoutSpec.node().build();
                nodeData.addChild(cardData);
                dataGroupById.addData(nodeData);
            }
        }
    }

    /**
     * Groups are moved rather than copied, so fromSource is empty afterwards. A source whose
     * getSize is 0 is skipped even if it holds empty groups.
     */
    private void copyFromSource(FLDataSource fromSource) {
        if (fromSource == null || fromSource.getSize() == 0) {
            Log.w(TAG, "copyFrom, fromSource is empty");
            return;
        }
        dataSource = ensureDataSource();
        // Index 0 is always taken because each removal shifts the remaining groups forward. For
        // example, a source with groups A, B, C moves them in that order.
        while (fromSource.getDataGroupSize() > 0) {
            FLDataGroup dataGroup = fromSource.getDataGroupByIndex(0);
            fromSource.removeGroup(dataGroup);
            dataSource.addGroup(dataGroup);
        }
    }

    private FLDataSource ensureDataSource() {
        if (dataSource == null) {
            dataSource = new FLDataSource();
        }
        return dataSource;
    }

    FLPageException getException() {
        return exception;
    }

    void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    void setException(FLPageException e) {
        this.exception = e;
    }

    void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }

    @Override
    public void addChild(FLCardData card) {
        super.addChild(card);

        addCardToSource(card);
    }

    @Override
    public void addChildDataSource(FLDataSource fromSource) {
        copyFromSource(fromSource);
    }

    int getRowCount() {
        return rowCount;
    }

    void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    int getLoadmoreAdvance() {
        return loadmoreAdvance;
    }

    int getPageNum() {
        return pageNum;
    }

    int getLoadedCount() {
        return loadedCount;
    }

    int getHasMore() {
        return hasMore;
    }

    boolean isVertical() {
        return TextUtils.equals(Orientation.VERTICAL, orientation);
    }

    public String getDataId() {
        return dataId;
    }

    /**
     * Rebuilds lazily once hashCode groups have been added. Any group without data takes the data
     * of the group this list itself belongs to, if it belongs to one.
     */
    public FLDataSource getDataSource() {
        // The rebuild copies each group into a temporary source with its data resolved, then
        // refills this same dataSource object. Anyone already holding the object sees the new
        // groups.
        if (needRebuild) {

            // The group this list belongs to; if there is none, groups with null data stay null.
            FLDataGroup fromGroup = FLDataSource.findDataGroup(this);
            FLDataSource fromSource = new FLDataSource();

            int dataGroupSize = dataSource.getDataGroupSize();
            for (int i = 0; i < dataGroupSize; i++) {
                FLDataGroup dataGroup = dataSource.getDataGroupByIndex(i);
                FLMap data = dataGroup.getData();
                if (dataGroup.getData() == null && fromGroup != null) {
                    data = fromGroup.getData();
                }

                FLDataGroup newDataGroup = FLDataGroup.create()
                        .id(dataGroup.getId())
                        .data(data)
                        .flex(dataGroup.getGroupLayoutStrategy())
                        .build();

                // Every item is copied in order; the cursor is rewound first so iteration starts
                // at the first item.
                FLDataGroup.Cursor cursor = dataGroup.getCursor();
                cursor.moveToFirst();
                while (cursor.hasNext()) {
                    newDataGroup.addData(cursor.next());
                }

                fromSource.addGroup(newDataGroup);
            }

            // Clearing before copyFromSource avoids duplicate groups, since the rebuilt groups
            // keep their original ids.
            this.dataSource.clear();
            this.copyFromSource(fromSource);

            needRebuild = false;
        }
        return dataSource;
    }

    public String getOrientation() {
        return orientation;
    }

    @Override
    public String getReuseIdentifier() {
        // Appending the orientation keeps vertical and horizontal lists of the same type from
        // sharing one reuse identifier.
        return super.getReuseIdentifier() + "@orientation: " + orientation;
    }

    boolean isSupportPreload() {
        return supportPreload;
    }

    public boolean isCacheData() {
        return cacheData;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public boolean lazyRender() {
        return this.lazyRender;
    }

    /**
     * Property Setter
     *
     */

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * Replaces the source outright and does not touch needRebuild, so pending rebuilds apply to
     * the new source on the next getDataSource.
     */
    public void setDataSource(FLDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        this.visible = visible;
    }

}
