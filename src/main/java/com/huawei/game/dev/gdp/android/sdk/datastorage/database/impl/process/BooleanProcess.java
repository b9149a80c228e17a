package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.ui.Callback;

/**
 * 基本类型的处理工具
 *
 */
final class BooleanProcess implements Callback<Boolean> {
}
