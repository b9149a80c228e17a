/*
 * An interface extending Runnable that declares no methods of its own.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

public interface RunnableTask extends Runnable {
}
