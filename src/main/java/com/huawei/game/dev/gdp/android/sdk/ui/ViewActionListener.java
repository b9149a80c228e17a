package com.huawei.game.dev.gdp.android.sdk.ui;

import android.view.View;

/**
 * Told of an action on a view, such as its removal.
 */
public interface ViewActionListener {
    /**
     * onAction
     *
     * @param view the view acted on
     */
    void onAction(View view);
}
