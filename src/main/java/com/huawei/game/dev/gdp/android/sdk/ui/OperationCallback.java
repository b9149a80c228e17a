package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * OperationCallback
 *
 * <p>
 * This interface defines the callback methods for operation execution
 */
public interface OperationCallback {
    /**
     * onDismiss
     *
     * <p>
     * This method is triggered when the operation is dismissed
     */
    void onDismiss();

    /**
     * on Failure
     *
     * <p>
     * This method is triggered when the operation fails
     */
    void onFailure();
}
