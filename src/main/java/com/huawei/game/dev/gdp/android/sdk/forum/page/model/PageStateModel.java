package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * Selection state of the plate page: the plate (first level directory) shown, the column picked in
 * the filter card and its sort option. The plate list request sends the column and the sort.
 */
public class PageStateModel {
    private String plateName;

    private int columnId;

    private String columnName;

    /**
     * Index of the sort option picked for the column: 0 latest post, 1 latest comment.
     */
    private int sortIndex;

    private boolean firstColumnSelected = true;

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    /**
     * Records the column picked in the filter card.
     *
     * @param sortIndex  sort option index of the column
     * @param columnId   column id
     * @param columnName column name
     */
    public void setSelectedColumn(int sortIndex, int columnId, String columnName) {
        this.sortIndex = sortIndex;
        this.columnId = columnId;
        this.columnName = columnName;
    }

    public void setFirstColumnSelected(boolean firstColumnSelected) {
        this.firstColumnSelected = firstColumnSelected;
    }

    /**
     * 板块名称
     *
     * @return plate name
     */
    public String getName() {
        return plateName;
    }

    /**
     * 当前栏目名称
     *
     * @return column name
     */
    public String getTitle() {
        return columnName;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getSortIndex() {
        return sortIndex;
    }
}
