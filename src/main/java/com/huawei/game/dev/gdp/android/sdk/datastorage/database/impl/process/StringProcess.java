/*
 * Callback for String values, registered in ProcessRegistry under String.class.
 */
package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.ui.Callback;

final class StringProcess implements Callback<String> {
}
