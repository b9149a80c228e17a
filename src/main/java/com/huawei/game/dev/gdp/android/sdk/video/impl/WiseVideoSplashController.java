/*
 * Drives the splash-screen video's control layer, whose only control is a mute button. The mute
 * state is stored through VolumeUtils under volumeKey, where status 1 or -1 counts as muted and 2
 * as sound on. When setPlayState receives state 2, the stored status is applied to the player
 * again, and tapping the button flips it. setMuted updates the icon only after playerControl
 * returns true for mute or unmute, so a refused call leaves the icon unchanged.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.BaseVideoController;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.VolumeUtils;

/**
 * 视频开屏控制类
 */
public class WiseVideoSplashController extends BaseVideoController implements View.OnClickListener {
    private ImageView muteButton;

    // 初始化
    public WiseVideoSplashController(Context context) {
        super(context);
    }

    private void onStateBuffering() {
    }

    private void onStatePaused() {
    }

    private void onStatePrepared() {

    }

    private void onStateReleased() {

    }

    private void onStateStopped() {

    }

    private void applyVolumeStatus() {
        setMuted(isMuted());
    }

    // 判断当前是否静音
    private boolean isMuted() {
        int volumeStatus = VolumeUtils.getVolumeStatus(volumeKey);
        Logger.e("WiseVideoSplashController", "volumeStatus = " + volumeStatus);
        // Both -1 and 1 count as muted, so either status makes applyVolumeStatus mute the player.
        return volumeStatus == -1 || volumeStatus == 1;
    }

    // 点击静音按钮后逻辑
    private void toggleMute() {
        // Whatever the player returns, the stored status ends at 2 after unmuting and 1 after
        // muting, because each branch writes it directly as well as through setMuted. The icon
        // changes only when the player call succeeds.
        if (isMuted()) {
            setMuted(false);
            VolumeUtils.setVolumeStatus(volumeKey, 2);
        } else {
            VolumeUtils.setVolumeStatus(volumeKey, 1);
            setMuted(true);
        }
    }

    // 静音后显示的icon
    private void showMutedIcon() {
        if (null != muteButton) {
            muteButton.setImageResource(R.drawable.gdp_aguikit_ic_public_sound_off);
            muteButton.setContentDescription(getContext().getResources().getString(R.string.gdp_video_volume_mute));
        }
    }

    // 取消静音后显示的icon
    private void showSoundIcon() {
        if (null != muteButton) {
            muteButton.setImageResource(R.drawable.gdp_aguikit_ic_public_sound);
            muteButton.setContentDescription(getContext().getResources().getString(R.string.gdp_video_volume_open));
        }
    }

    private void setMuted(boolean mute) {
        if (mute) {
            // With no playerControl, neither the stored status nor the icon is changed by
            // setMuted.
            if (null != playerControl) {
                if (playerControl.mute()) {
                    // 播放器静音
                    VolumeUtils.setVolumeStatus(volumeKey, 1);
                    showMutedIcon();
                }
            }
        } else {
            if (null != playerControl) {
                if (playerControl.unmute()) {
                    // 播放器取消静音
                    VolumeUtils.setVolumeStatus(volumeKey, 2);
                    showSoundIcon();
                }
            }
        }
    }

    // 控制单元初始化
    @Override
    public void initControlView() {
        // 静音按钮
        muteButton = rootView.findViewById(R.id.splashscreen_video_mute);
        // rootView must already contain the splashscreen_video_mute view; otherwise findViewById
        // returns null and this call throws.
        muteButton.setOnClickListener(this);
    }

    // 控制状态变化
    @Override
    public void setPlayState(int playState) {
        Logger.e("WiseVideoSplashController", "setPlayState :" + playState);
        // The base class records the state first. Only state 2 does anything here, applying the
        // stored mute status again, since every other handler in this switch is empty.
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                onStateError();
                break;
            case 0:
                onStateIdle();
                break;
            case 1:
                onStatePrepared();
                break;
            case 2:
                applyVolumeStatus();
                break;
            case 3:
                onStatePaused();
                break;
            case 4:
                onStateBuffering();
                break;
            case 5:
                onStateStopped();
                break;
            case 6:
                onStateReleased();
                break;
            case 7:
                onStateDisabled();
                break;
            default:
        }
    }

    private void onStateDisabled() {
    }

    private void onStateIdle() {
    }

    private void onStateError() {
    }

    @Override
    public void onClick(View v) {
        toggleMute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gdp_wisevideo_splashscreen_controller;
    }
}
