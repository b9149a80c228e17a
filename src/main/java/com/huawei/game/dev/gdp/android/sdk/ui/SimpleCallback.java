package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Simple callback interface for notifying completion of an operation
 * 
 * This interface provides a simple callback method for notifying when an operation is completed
 */
public interface SimpleCallback {
    /**
     * onDone
     * 
     * This method is triggered when the operation is completed
     */
    void onDone();
}
