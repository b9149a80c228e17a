package com.huawei.game.dev.gdp.android.sdk.ui;

import android.view.View;

/**
 * view listener
 *
 */
public interface ViewClickListener {
    /**
     * on clicked
     *
     * @param v view
     */
    void onClick(View v);
}
