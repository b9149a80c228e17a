/*
 * Callback contract with two hooks: show, given an activity and a list of media beans, and close,
 * which takes no arguments.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.List;

public interface ActivityPageListener {
    void close();

    void show(Activity activity, List<OriginalMediaBean> pageInfo);
}
