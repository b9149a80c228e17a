/*
 * Drives the control layer of an in-feed video: a play button, a cover image, a delayed loading
 * indicator and a network tip dialog. setPlayState passes each player state code to the base
 * class, then to a handler that sets which views are visible and starts or stops the base class's
 * progressTask. Loading appears only one second after preparing begins. initView must run before
 * initControlView, which inflates the stub once and uses playButton. savePlayProgress stores
 * position and duration by video id, and shouldShowNetTip with showNetChangeDialog asks before
 * continuing playback on metered networks.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.BaseVideoController;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.video.api.PlayProgressStore;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoBaseInfo;
import com.huawei.game.dev.gdp.android.sdk.video.impl.view.VideoNetChangeDialog;

/**
 * 视频流控制类
 */
public class WiseVideoSteamController extends BaseVideoController implements View.OnClickListener {
    private LinearLayout loadingLayout;
    private ImageView playButton;
    private Handler hideHandler;

    private VideoNetChangeDialog videoView;
    private ImageView backImage;
    private ViewStub videoStub;
    private View inflatedView;
    private String imageUrl;

    public WiseVideoSteamController(Context context) {
        super(context);
    }

    /**
     * Posted by showLoadingDelayed and cancelled by hideLoading, so the loading layout appears
     * only if no state that hides loading arrives within the delay.
     */
    private final Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private void hideLoading() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(showLoadingTask);
        }
        // Dropping the handler makes the next showLoadingDelayed create a fresh one.
        hideHandler = null;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    // 控制单元初始化
    @Override
    public void initView() {
        super.initView();
        if (rootView != null) {
            playButton = rootView.findViewById(R.id.center_start);
            backImage = rootView.findViewById(R.id.image);
        }
    }

    @Override
    public void initControlView() {
        // Inflation happens once; repeated calls return early and keep the first inflated view and
        // its listeners.
        if (inflatedView != null) {
            return;
        }

        if (videoStub == null) {
            videoStub = rootView.findViewById(R.id.video_stub);
        }

        if (inflatedView == null) {
            inflatedView = videoStub.inflate();
        }
        loadingLayout = inflatedView.findViewById(R.id.loading);
        loadingLayout.setClickable(false);
        // playButton is assigned in initView, so reaching this line before initView throws on a
        // null button.
        playButton.setContentDescription(getContext().getResources().getString(R.string.gdp_video_play_or_pause));
        rootView.setOnClickListener(this);
    }

    // 播放器逻辑
    private void dispatchPlayClick() {
        if (playerControl != null) {
            playerControl.togglePlay();
        }
    }

    // 播放器重置
    private void onStateReset() {
        hideLoading();
    }

    // 播放完成
    private void onStateCompleted() {
        hideLoading();
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
    }

    // 播放停止
    private void onStateStopped() {
        hideLoading();
        removeCallbacks(progressTask);
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
    }

    // 播放错误
    private void onStateError() {
        onStateIdle();
    }

    // 初始状态
    private void onStateIdle() {
        hideLoading();
        updateBgImageVisibility();
        if (playButton != null) {
            // With no video URL there is nothing to start, so an empty or null videoUrl hides the
            // button and any other value shows it.
            playButton.setVisibility(TextUtils.isEmpty(videoUrl)
                    ? View.GONE : View.VISIBLE);
        }
        removeCallbacks(progressTask);
    }

    // 视频暂停
    private void onStatePaused() {
        removeCallbacks(progressTask);
        hideLoading();
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    // 开始播放
    private void onStatePlaying() {
        // Progress updates start here and are cancelled in the idle, error, paused and stopped
        // states. The completed and reset states leave a running progressTask in place.
        post(progressTask);
        setBgImageVisibility(View.GONE);
        hideLoading();
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
        onPlayingStarted();
    }

    // 开始准备
    private void onStatePreparing() {
        showLoadingDelayed();
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
    }

    private void onStateEmpty() {

    }

    private void updateBgImageVisibility() {
        // The cover is only toggled once a player exists; without one the image keeps its current
        // visibility.
        if (player == null) {
            return;
        }
        setBgImageVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
    }

    // 延迟1秒显示加载中
    private void showLoadingDelayed() {
        // Nothing is scheduled while loading is already visible. Removing any pending task first
        // keeps at most one pending show, so two preparing states in a row show loading 1000 ms
        // after the last one.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            if (hideHandler == null) {
                hideHandler = new Handler();
            }
            hideHandler.removeCallbacks(showLoadingTask);
            hideHandler.postDelayed(showLoadingTask, 1000);
        }
    }

    @Override
    public ImageView getBackImage() {
        return backImage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gdp_wisevideo_steam_controller;
    }

    @Override
    public void onClick(View v) {
        // A tap toggles playback only while playing or paused; in any other state, such as idle or
        // completed, it calls start instead.
        if (isPlaying() || isPaused()) {
            dispatchPlayClick();
        } else {
            start();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Full screen is left here only when the host context is an Activity; otherwise the base
        // class handles back.
        if (hostContext instanceof Activity && isFullScreen()) {
            exitFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    private void setVisibilityByText(ImageView imageView, String text) {
        if (imageView == null) {
            return;
        }
        imageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setBaseInfo(VideoBaseInfo baseInfo) {
        super.setBaseInfo(baseInfo);
        imageUrl = baseInfo.getImageUrl();
        setVisibilityByText(backImage, imageUrl);
        setVisibilityByText(playButton, videoUrl);
        if (playButton != null) {
            if (isIdle() || isPlaying()) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }
            // This last check sets the final visibility: any non-null videoUrl shows the button
            // and null hides it, whatever the state check above chose. An empty but non-null URL
            // still shows it here.
            if (videoUrl == null) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setBgImageVisibility(int visibility) {
        if (backImage != null) {
            backImage.setVisibility(visibility);
        }
    }

    @Override
    public void setPlayState(int playState) {
        Logger.e("WiseVideoSteamController", "setPlayState :" + playState);
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                onStateError();
                break;
            case 0:
                onStateIdle();
                break;
            case 1:
                onStatePreparing();
                break;
            case 2:
                onStateEmpty();
                break;
            case 3:
                onStatePlaying();
                break;
            case 4:
                onStatePaused();
                break;
            case 5:
                onStateStopped();
                break;
            case 6:
                onStateCompleted();
                break;
            case 7:
                onStateReset();
                break;
            default:
        }
    }

    @Override
    protected int savePlayProgress() {
        if (player == null) {
            return 0;
        }
        // 状态值小于3时不保存播放进度
        if (player.getState() < 3) {
            return 0;
        }
        int currentPosition = (int) player.getPosition();
        PlayProgressStore.getInstance().saveDuration(videoId, player.getDuration());
        PlayProgressStore.getInstance().savePosition(videoId, player.getPosition());
        return currentPosition;
    }

    @Override
    public void showNetChangeDialog() {
        // The custom netTipText is used whenever it is set. Otherwise the
        // default dialog is built.
        if (netTipText != null) {
            videoView = new VideoNetChangeDialog(hostContext, netTipText);
        } else {
            videoView = new VideoNetChangeDialog(hostContext);
        }
        videoView.setListener(new VideoNetChangeDialog.Listener() {
            @Override
            public void onContinuePlay() {
                // Continuing hides the play button and toggles playback through playerControl.
                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }
                if (playerControl != null) {
                    playerControl.togglePlay();
                }
            }

            @Override
            public void onCancelPlay() {
                // Cancelling does nothing once playback has completed or while in full screen;
                // otherwise the base class's updateState is called with 4 and 1.
                if (!isCompleted()) {
                    if (isFullScreen()) {
                        return;
                    }
                    updateState(4, 1);
                }
            }
        });
        videoView.show();
    }

    @Override
    public boolean shouldShowNetTip() {
        // The net tip is shown only on a mobile network or a metered Wi-Fi (a hotspot), and then
        // only if the base class also allows it.
        if (!NetworkUtils.isMobileNetwork(hostContext) && !NetworkUtils.isWifiHotspot(hostContext)) {
            return false;
        }
        return super.shouldShowNetTip();
    }
}
