package com.huawei.game.dev.gdp.android.sdk.video.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.game.dev.gdp.android.sdk.ui.ActivityUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.BaseVideoController;
import com.huawei.game.dev.gdp.android.sdk.ui.ForumImageUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.VideoPlayer;
import com.huawei.game.dev.gdp.android.sdk.video.impl.CardVideoManager;
import com.huawei.game.dev.gdp.android.sdk.video.impl.SystemVideoPlayer;
import com.huawei.game.dev.gdp.android.sdk.video.impl.WiseVideoSteamController;

/**
 * A video in a card: the picture, the platform media player behind it and the stream controller
 * over it (cover, play button, loading, the mobile network question). One card video plays at a
 * time (see {@link CardVideoManager}); it answers the app-wide video events of
 * {@link VideoEntireController} sent for its key, pauses when its screen is left (its activity
 * pauses) and resumes from the progress kept in {@link PlayProgressStore}.
 */
public class WiseVideoView extends FrameLayout implements BaseVideoController.PlayerControl,
    SystemVideoPlayer.StateCallback {
    private final SystemVideoPlayer player = new SystemVideoPlayer();

    private final CardController controller;

    private final StateListener stateListener = new StateListener();

    private final HostLifecycle hostLifecycle = new HostLifecycle();

    private String videoKey;

    private boolean fullScreen;

    public WiseVideoView(Context context) {
        this(context, null);
    }

    public WiseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new SurfaceListener());
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        player.setListener(this);
        controller = new CardController(context, this, player);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        VideoEntireController.getInstance().register(stateListener);
    }

    /**
     * Sets the video to play; its id is the key the video events are sent for.
     *
     * @param baseInfo video
     */
    public void setBaseInfo(VideoBaseInfo baseInfo) {
        this.videoKey = baseInfo.getVideoId();
        player.setDataSource(baseInfo.getVideoUrl());
        controller.setBaseInfo(baseInfo);
        if (baseInfo.getImageUrl() != null && controller.getBackImage() != null) {
            ForumImageUtils.loadImageNoTag(controller.getBackImage(), baseInfo.getImageUrl());
        }
    }

    /**
     * The control layer over the picture; a tap on it plays or pauses.
     *
     * @return the stream controller
     */
    public BaseVideoController getController() {
        return controller;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * Plays when paused, pauses when playing. Playing first pauses the card video playing before,
     * and a video opened again starts where it was left.
     */
    @Override
    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
            return;
        }
        CardVideoManager.getInstance().releaseCurrentVideo();
        CardVideoManager.getInstance().setCurrentVideo(this);
        if (player.getState() == 0 || player.getState() == 5 || player.getState() == -1) {
            long position = PlayProgressStore.getInstance().getPosition(videoKey);
            if (position > 0) {
                player.seekTo(position);
            }
        }
        player.play();
    }

    @Override
    public boolean mute() {
        player.setMuted(true);
        return true;
    }

    @Override
    public boolean unmute() {
        player.setMuted(false);
        return true;
    }

    @Override
    public void onStateChanged(int state) {
        controller.setPlayState(state);
        if (state == 6) {
            // played to the end: the next opening starts from the beginning
            PlayProgressStore.getInstance().savePosition(videoKey, 0L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getContext().getApplicationContext() instanceof Application) {
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(hostLifecycle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getContext().getApplicationContext() instanceof Application) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(hostLifecycle);
        }
        player.pause();
        player.release();
        super.onDetachedFromWindow();
    }

    public String getVideoKey() {
        return videoKey;
    }

    /**
     * Leaves full screen.
     *
     * @return true when the video was in full screen, so a back press is used up
     */
    public boolean exitFullScreen() {
        if (!fullScreen) {
            return false;
        }
        fullScreen = false;
        setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        return true;
    }

    /**
     * Receives the video events of one video.
     */
    public interface VideoStateListener {
        String getVideoKey();

        void onEnterFullScreen();

        void onReset();

        void onPause();

        void onStop();

        void onDisable();

        void onPrepare();

        void onPlay();

        void onSuspend();

        void onComplete();

        void onDetach();

        void onBuffering();

        void onRelease();
    }

    /**
     * Kept in a field: the controller holds listeners weakly.
     */
    private final class StateListener implements VideoStateListener {
        @Override
        public String getVideoKey() {
            return videoKey;
        }

        @Override
        public void onEnterFullScreen() {
            fullScreen = true;
            setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN);
        }

        @Override
        public void onReset() {
            player.seekTo(0);
        }

        @Override
        public void onPause() {
            player.pause();
        }

        @Override
        public void onStop() {
            player.stop();
        }

        @Override
        public void onDisable() {
            player.pause();
            setEnabled(false);
        }

        @Override
        public void onPrepare() {
            requestFocus();
        }

        @Override
        public void onPlay() {
            if (!player.isPlaying()) {
                togglePlay();
            }
        }

        @Override
        public void onSuspend() {
            player.pause();
        }

        @Override
        public void onComplete() {
            player.pause();
        }

        @Override
        public void onDetach() {
            player.pause();
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onRelease() {
            player.pause();
            player.release();
        }
    }

    /**
     * Leaving the screen (the activity showing this video pauses, as on back or home) pauses it.
     */
    private final class HostLifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == ActivityUtils.getActivity(getContext())) {
                player.pause();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Hands the picture's surface to the player.
     */
    private final class SurfaceListener implements TextureView.SurfaceTextureListener {
        private Surface surface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            surface = new Surface(texture);
            player.setSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            player.setSurface(null);
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }

    /**
     * The stream controller, joined to this view's player.
     */
    private static final class CardController extends WiseVideoSteamController {
        CardController(Context context, PlayerControl control, VideoPlayer videoPlayer) {
            super(context);
            this.playerControl = control;
            this.player = videoPlayer;
        }
    }
}
