package com.huawei.game.dev.gdp.android.sdk.util.device.fold;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.video.impl.CardVideoManager;

/**
 * Keeps the display mode of a foldable screen as the system last reported it (0 unknown, 1 full,
 * 2 main, 3 sub, 4 coordination).
 */
public final class FoldDisplayModeManager {
    private static final FoldDisplayModeManager INSTANCE = new FoldDisplayModeManager();

    private volatile int displayMode;

    private FoldDisplayModeManager() {
    }

    public static FoldDisplayModeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 折叠屏显示模式变化
     *
     * @param displayMode the new display mode
     */
    public void onDisplayModeChange(int displayMode) {
        Logger.i("FoldDisplayModeManager", "display mode " + this.displayMode + " -> " + displayMode);
        this.displayMode = displayMode;
        // a card video that the new screen shows less than half of pauses
        CardVideoManager.getInstance().onDisplayModeChanged(displayMode);
    }
}
