package com.huawei.game.dev.gdp.android.sdk.forum.publish.listener;

/**
 * Told by the image grid of a moment post when it fills up or empties, and when the player taps
 * its "add" cell.
 */
public interface OnImageSelectListener {
    /**
     * 图片数量达到上限或恢复
     *
     * @param isFull true when no more images fit
     */
    void onSelectionFull(boolean isFull);

    /**
     * The "add" cell was tapped.
     */
    void onAddImage();
}
