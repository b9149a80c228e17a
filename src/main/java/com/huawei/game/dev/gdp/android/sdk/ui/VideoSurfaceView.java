/*
 * A view that only passes its Context to GenericMotionDetector's constructor and adds no behavior
 * of its own.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

/**
 * 播放View
 */
public class VideoSurfaceView extends GenericMotionDetector {
    /**
     * 实例化对象
     *
     * @param context Context
     */
    public VideoSurfaceView(Context context) {
        super(context);
    }
}
