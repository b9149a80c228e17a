// Stand-in for the quick-card renderer's QRecyclerView (outside library, not served).
package com.huawei.quickcard.views.list;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The card list view, as a plain holder of the list settings it is given.
 */
public class QRecyclerView extends FrameLayout {
    private String layoutType = "grid";
    private boolean tabMode;
    private boolean enableBounce;
    private int columns = 1;
    private int initPos = -1;
    private float snapOffset;
    private String snapMode;
    private String snapGravity;
    private String flexDirection = "column";

    public QRecyclerView(Context context) {
        super(context);
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setTabMode(boolean tabMode) {
        this.tabMode = tabMode;
    }

    public void setEnableBounce(boolean enableBounce) {
        this.enableBounce = enableBounce;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    public void setInitPos(int initPos) {
        this.initPos = initPos;
    }

    public void setSnapOffset(float snapOffset) {
        this.snapOffset = snapOffset;
    }

    public void setSnapMode(String snapMode) {
        this.snapMode = snapMode;
    }

    public void setSnapGravity(String snapGravity) {
        this.snapGravity = snapGravity;
    }

    public void setFlexDirection(String flexDirection) {
        this.flexDirection = flexDirection;
    }

    public String getFlexDirection() {
        return flexDirection;
    }
}
