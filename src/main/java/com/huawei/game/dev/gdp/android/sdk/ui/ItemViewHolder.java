/*
 * Plain holder for the views of one list item: a container view, two HwCheckBox widgets, a title
 * and a subtitle HwTextView, and an HwProgressBar. Code that inflates the item stores each view
 * through its setter, and later code reads them back through the getters instead of looking them
 * up again. It has no logic, and every field stays null until its setter is called.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.view.View;

import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 辅助封装的类
 *
 */
public class ItemViewHolder {

    /**
     * Root view of the item. It is kept beside its child views so that callers can reach the row
     * and its parts through one object.
     */
    private View container;

    private HwCheckBox firstCheckBox;

    private HwCheckBox secondCheckBox;

    private HwTextView titleView;

    private HwTextView subtitleView;

    private HwProgressBar progressBar;

    public HwCheckBox getSecondCheckBox() {
        return secondCheckBox;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void setSecondCheckBox(HwCheckBox secondCheckBox) {
        this.secondCheckBox = secondCheckBox;
    }

    public void setProgressBar(HwProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTitleView(HwTextView titleView) {
        this.titleView = titleView;
    }

    public HwCheckBox getFirstCheckBox() {
        return firstCheckBox;
    }

    public void setFirstCheckBox(HwCheckBox firstCheckBox) {
        this.firstCheckBox = firstCheckBox;
    }

    public void setSubtitleView(HwTextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public HwTextView getTitleView() {
        return titleView;
    }

    public View getContainer() {
        return container;
    }

    public HwProgressBar getProgressBar() {
        return progressBar;
    }

    public HwTextView getSubtitleView() {
        return subtitleView;
    }
}
