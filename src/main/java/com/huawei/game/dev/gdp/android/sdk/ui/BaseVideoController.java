package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.game.dev.gdp.android.sdk.video.api.VideoBaseInfo;

/**
 * The control layer laid over a video: it inflates the subclass's layout, follows the play state
 * and asks before playing on a mobile network. States: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 stopped, 6 completed, 7 reset.
 */
public abstract class BaseVideoController extends FrameLayout {
    private static final long PROGRESS_INTERVAL_MS = 1000L;

    /**
     * The context the video is shown in.
     */
    protected final Context hostContext;

    /**
     * The inflated layout of getLayoutId().
     */
    protected View rootView;

    /**
     * What plays the video, when one is attached.
     */
    protected PlayerControl playerControl;

    /**
     * The engine that plays the video, when one is attached.
     */
    protected VideoPlayer player;

    protected int playState;

    protected String videoId;

    protected String videoUrl;

    /**
     * The key under which the mute choice of this kind of video is kept (see VolumeUtils).
     */
    protected String volumeKey;

    /**
     * The text of the mobile network tip, or null for the default one.
     */
    protected String netTipText;

    /**
     * Saves the play progress every second while playing.
     */
    protected final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            savePlayProgress();
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private boolean fullScreen;

    public BaseVideoController(Context context) {
        super(context);
        this.hostContext = context;
        this.volumeKey = getClass().getSimpleName();
        initView();
        initControlView();
    }

    /**
     * The layout of the control layer.
     *
     * @return layout resource
     */
    protected abstract int getLayoutId();

    /**
     * Finds the controls in rootView; runs after initView.
     */
    public abstract void initControlView();

    /**
     * Inflates the layout into this view.
     */
    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    /**
     * Records the new play state; subclasses update their controls after calling it.
     *
     * @param playState the state
     */
    public void setPlayState(int playState) {
        this.playState = playState;
        if (playState == 4 || playState == 5 || playState == 6) {
            savePlayProgress();
        }
    }

    /**
     * Moves to a state for a reason (1 the user, 0 the player).
     *
     * @param state the state
     * @param reason why
     */
    protected void updateState(int state, int reason) {
        Logger.info("BaseVideoController", "state " + state + " by " + (reason == 1 ? "user" : "player"));
        setPlayState(state);
    }

    /**
     * The video to control.
     *
     * @param baseInfo video ID, URL and cover image
     */
    public void setBaseInfo(VideoBaseInfo baseInfo) {
        this.videoId = baseInfo.getVideoId();
        this.videoUrl = baseInfo.getVideoUrl();
    }

    /**
     * Saves how far the video was played; the base class keeps nothing.
     *
     * @return the saved position in milliseconds
     */
    protected int savePlayProgress() {
        return 0;
    }

    /**
     * Starts playing, after asking on a mobile network.
     */
    public void start() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (shouldShowNetTip()) {
            showNetChangeDialog();
        } else if (playerControl != null) {
            playerControl.togglePlay();
        }
    }

    /**
     * Whether to ask before playing: unless the user chose to always play.
     *
     * @return true to ask
     */
    public boolean shouldShowNetTip() {
        return NetworkSettings.getPlayMode(hostContext) != 0;
    }

    /**
     * Asks whether to play on the mobile network; the base class plays without asking.
     */
    public void showNetChangeDialog() {
        if (playerControl != null) {
            playerControl.togglePlay();
        }
    }

    /**
     * Told once playing started.
     */
    protected void onPlayingStarted() {
        Logger.debug("BaseVideoController", "playing " + videoId);
    }

    /**
     * The back key; the base class does not use it.
     *
     * @return whether the key was used
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The cover image view, if the layout has one.
     *
     * @return the view, or null
     */
    public ImageView getBackImage() {
        return null;
    }

    public boolean isIdle() {
        return playState == 0;
    }

    public boolean isPlaying() {
        return playState == 3;
    }

    public boolean isPaused() {
        return playState == 4;
    }

    public boolean isCompleted() {
        return playState == 6;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Leaves full screen: the system bars show again.
     */
    public void exitFullScreen() {
        fullScreen = false;
        if (hostContext instanceof Activity) {
            ((Activity) hostContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * What plays the video.
     */
    public interface PlayerControl {
        /**
         * mute
         *
         * @return whether the player muted
         */
        boolean mute();

        /**
         * unmute
         *
         * @return whether the player unmuted
         */
        boolean unmute();

        /**
         * Plays when paused, pauses when playing.
         */
        void togglePlay();
    }
}
