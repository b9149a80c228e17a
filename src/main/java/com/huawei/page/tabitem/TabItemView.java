package com.huawei.page.tabitem;

import android.view.ViewGroup;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;

/**
 * The view of a tab item: one entry per tab button.
 */
public interface TabItemView {
    /**
     * Listener of tab taps.
     */
    interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnSelected(int position);

        void onTabReSelected(int position);
    }

    ViewGroup getView();

    void addChild(FLCell<FLCardData> tabButton, int position);

    void removeAllChild();

    void setCurrentPosition(int position);

    void setPositionOffset(int position, float positionOffset, int positionOffsetPixels);

    void setOnTabSelectedListener(OnTabSelectedListener listener);
}
