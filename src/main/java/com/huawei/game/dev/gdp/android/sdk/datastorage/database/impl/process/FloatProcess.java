/*
 * Callback for Float values, registered for both Float and float.
 */
package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.ui.Callback;

final class FloatProcess implements Callback<Float> {
}
