/*
 * Exposes three int values named primary, secondary and tertiary dimensions.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

public interface DimensionProvider {

    int getPrimaryDimension();

    int getSecondaryDimension();

    int getTertiaryDimension();
}
