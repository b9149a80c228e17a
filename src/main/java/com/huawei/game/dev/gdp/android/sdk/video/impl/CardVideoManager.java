/*
 * Tracks one card video in a lazily created, synchronized singleton, and pauses it or leaves full
 * screen on request. setCurrentVideo records the view, and onDisplayModeChanged, handleBackPress
 * and releaseCurrentVideo each act on it. The two pausing paths send a pause through
 * VideoEntireController by the video's key and then drop the reference.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ViewUtils;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoEntireController;
import com.huawei.game.dev.gdp.android.sdk.video.api.WiseVideoView;

public class CardVideoManager {
    private WiseVideoView currentVideo;

    private static CardVideoManager instance;

    public static synchronized CardVideoManager getInstance() {
        if (instance == null) {
            instance = new CardVideoManager();
        }
        return instance;
    }

    public void onDisplayModeChanged(int displayMode) {
        if (currentVideo == null) {
            return;
        }
        // Only display modes 1 and 2 lead to the visibility check; any other value leaves the
        // video untouched.
        if (displayMode != 1 && displayMode != 2) {
            return;
        }

        // 可见比例不足一半时暂停当前视频
        if (ViewUtils.getVisiblePercent(currentVideo) < 50) {
            // For example, a video 40 percent on screen is paused and cleared, while one at 50
            // percent or more stays current.
            VideoEntireController.getInstance().pause(currentVideo.getVideoKey());
            currentVideo = null;
        }
    }

    public void setCurrentVideo(WiseVideoView video) {
        this.currentVideo = video;
    }

    /**
     * 判断拦截回退
     *
     * @return 回退逻辑
     */
    public boolean handleBackPress() {
        // Back is consumed only when a video is tracked and its exitFullScreen call returns true.
        if (currentVideo != null && currentVideo.exitFullScreen()) {
            Logger.e("CardVideoManager", "backPress to exitFullScreen");
            return true;
        }
        return false;
    }

    /**
     * 释放视频资源
     */
    public void releaseCurrentVideo() {
        if (currentVideo == null) {
            return;
        }
        VideoEntireController.getInstance().pause(currentVideo.getVideoKey());
        currentVideo = null;
    }
}
