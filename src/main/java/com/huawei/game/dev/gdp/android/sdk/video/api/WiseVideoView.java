package com.huawei.game.dev.gdp.android.sdk.video.api;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A video in a card. It plays through the platform VideoView and answers the app-wide video
 * events of {@link VideoEntireController} sent for its key (pause when scrolled away, release).
 */
public class WiseVideoView extends FrameLayout {
    private final VideoView videoView;

    private final StateListener stateListener = new StateListener();

    private String videoKey;

    private boolean fullScreen;

    public WiseVideoView(Context context) {
        this(context, null);
    }

    public WiseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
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
        videoView.setVideoURI(Uri.parse(baseInfo.getVideoUrl()));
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
            videoView.seekTo(0);
        }

        @Override
        public void onPause() {
            videoView.pause();
        }

        @Override
        public void onStop() {
            videoView.stopPlayback();
        }

        @Override
        public void onDisable() {
            videoView.pause();
            setEnabled(false);
        }

        @Override
        public void onPrepare() {
            videoView.requestFocus();
        }

        @Override
        public void onPlay() {
            videoView.start();
        }

        @Override
        public void onSuspend() {
            videoView.suspend();
        }

        @Override
        public void onComplete() {
            videoView.pause();
        }

        @Override
        public void onDetach() {
            videoView.pause();
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onRelease() {
            videoView.stopPlayback();
        }
    }
}
