package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * An adapter whose items the user can reorder by dragging.
 */
public interface DraggableAdapter {
    /**
     * Moves an item.
     *
     * @param fromPosition where the item was
     * @param toPosition where it goes
     */
    void moveItem(int fromPosition, int toPosition);

    /**
     * canDrag
     *
     * @return whether items can be dragged now
     */
    boolean canDrag();
}
