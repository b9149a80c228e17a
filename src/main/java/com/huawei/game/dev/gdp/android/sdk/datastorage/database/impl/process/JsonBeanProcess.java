package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.ui.Callback;

/**
 * JsonBean 解析器
 *
 */
public class JsonBeanProcess implements Callback {
}
