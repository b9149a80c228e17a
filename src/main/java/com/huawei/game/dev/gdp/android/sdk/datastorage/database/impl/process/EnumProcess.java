package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.ui.Callback;

/**
 * 枚举序列化和反序列化
 *
 */
final class EnumProcess implements Callback<Enum> {
}
