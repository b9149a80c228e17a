package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Holds margin, gutter, column count and maximum column count for a column layout. The setters do
 * not validate or relate these values.
 */
class HwColumn {
    private int mMargin;

    private int mGutter;

    private int mColumnCount;

    private int mMaxColumnCount;

    /**
     * All four values default to 0.
     */
    HwColumn() {
        this(0, 0, 0, 0);
    }

    HwColumn(int margin, int gutter, int columnCount, int maxColumnCount) {
        mMargin = margin;
        mGutter = gutter;
        mColumnCount = columnCount;
        mMaxColumnCount = maxColumnCount;
    }

    /**
     * get column count
     *
     * @return returns column count
     */
    public int getColumnCount() {
        return mColumnCount;
    }

    /**
     * set column count
     *
     * @param columnCount set
     */
    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
    }

    /**
     * get gutter
     *
     * @return returns gutter
     */
    public int getGutter() {
        return mGutter;
    }

    /**
     * set gutter
     *
     * @param gutter set
     */
    public void setGutter(int gutter) {
        mGutter = gutter;
    }

    /**
     * get margin
     *
     * @return returns margin
     */
    public int getMargin() {
        return mMargin;
    }

    /**
     * set margin
     *
     * @param margin set
     */
    public void setMargin(int margin) {
        mMargin = margin;
    }

    /**
     * get max column count
     *
     * @return returns max column count
     */
    public int getMaxColumnCount() {
        return mMaxColumnCount;
    }

    /**
     * set max column count
     *
     * @param maxColumnCount set
     */
    public void setMaxColumnCount(int maxColumnCount) {
        mMaxColumnCount = maxColumnCount;
    }

    @Override
    public String toString() {
        return "HwColumn{"
            + "mMargin="
            + mMargin
            + ", mGutter="
            + mGutter
            + ", mColumnCount="
            + mColumnCount
            + ", mMaxColumnCount="
            + mMaxColumnCount
            + '}';
    }
}
