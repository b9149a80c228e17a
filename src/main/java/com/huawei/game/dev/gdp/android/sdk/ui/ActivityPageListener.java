package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;

import java.util.List;

/**
 * Callbacks for page changes and for the pages shown in an activity.
 */
public interface ActivityPageListener {
    void onPageChanged();

    void onPagesShown(Activity activity, List<PreviewItem> pageInfo);
}
