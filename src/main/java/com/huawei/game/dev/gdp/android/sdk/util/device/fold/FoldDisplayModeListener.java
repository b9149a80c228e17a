/*
 * Receives a fold-screen display mode change, logs the mode, and passes the same value unchanged
 * to the shared FoldDisplayModeManager instance.
 */
package com.huawei.game.dev.gdp.android.sdk.util.device.fold;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

/**
 * 监听折叠屏幕状态
 */
public class FoldDisplayModeListener {
    /**
     * 折叠屏显示模式变化回调
     *
     * @param displayMode 当前的显示模式
     */
    public void onScreenDisplayModeChange(int displayMode) {
        Logger.e("HwFoldDisplayModeListener", "onScreenDisplayModeChange: " + "the displayMode=" + displayMode);
        FoldDisplayModeManager.getInstance().onDisplayModeChange(displayMode);
    }
}
