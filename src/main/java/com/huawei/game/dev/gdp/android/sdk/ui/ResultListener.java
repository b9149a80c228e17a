/*
 * Callback that receives a single ResultData.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

public interface ResultListener {
    void onResult(ResultData resultData);
}
