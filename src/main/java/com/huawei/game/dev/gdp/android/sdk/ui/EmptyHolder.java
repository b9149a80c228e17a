/*
 * A final class with no fields, constructors or methods declared.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

public final class EmptyHolder {
}
