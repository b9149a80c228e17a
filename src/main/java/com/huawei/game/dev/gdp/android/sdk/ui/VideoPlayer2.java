package com.huawei.game.dev.gdp.android.sdk.ui;

import android.view.View;

/**
 * VideoPlayer接口2
 */
public interface VideoPlayer2 {
    /**
     * 播放组件准备前的处理
     */
    void prepare();

    /**
     * 开始播放
     */
    void start();

    /**
     * 释放播放组件
     */
    void release();

    /**
     * 设置播放view的回调
     *
     * @param callback
     */
    void setSurfaceCallBack(SimpleCallback callback);

    /**
     * 设置视频的大小
     *
     * @param width
     * @param height
     */
    void setVideoSize(int width, int height);

    /**
     * 设置是否开启中心截取
     *
     * @param centerCrop
     */
    void setCenterCrop(boolean centerCrop);

    /**
     * 设置播放方向
     *
     * @param rotation
     */
    void setVideoRotation(int rotation);

    /**
     * 获得播放的view
     */
    View getView();
}
