package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * The result given to a ResultListener; listeners cast it to the result they expect.
 */
public class ResultData {
}
