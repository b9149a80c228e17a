package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.ui.Callback;

/**
 * 默认解析器
 *
 */
public class DefaultProcess implements Callback {
}
