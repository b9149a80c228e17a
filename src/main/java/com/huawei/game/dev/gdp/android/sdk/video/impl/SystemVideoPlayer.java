/*
 * Wraps a platform MediaPlayer that is created on play, prepared asynchronously, and freed on
 * stop, release, error or a new source. Surface, looping and volume are kept in fields and applied
 * in open; a seek, speed or subtitle set before preparation is kept and applied in onPrepared.
 * Callers may therefore set them in any order. Every state change goes through setState, which
 * stores the code and tells a StateCallback listener; isPlaying and isPaused read that stored
 * code, not the MediaPlayer.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl;

import android.media.MediaPlayer;
import android.view.Surface;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.PlayerListener;
import com.huawei.game.dev.gdp.android.sdk.ui.VideoPlayer;

import java.io.IOException;

/**
 * A VideoPlayer over the platform MediaPlayer. The player is prepared on the first play and
 * reports its states, in the codes the video controllers use: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 stopped, 6 completed.
 */
public class SystemVideoPlayer extends VideoPlayer
    implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "SystemVideoPlayer";

    private MediaPlayer mediaPlayer;

    private String dataSource;

    private Surface surface;

    private boolean looping;

    private boolean prepared;

    private boolean startWhenPrepared;

    private long pendingSeek = -1L;

    private int state = 0;

    private float leftVolume = 1f;

    private float rightVolume = 1f;

    private boolean muted;

    private Float speed;

    private String subtitle;

    /**
     * Told each time the player changes state.
     */
    public interface StateCallback extends PlayerListener {
        /**
         * onStateChanged
         *
         * @param state the new state
         */
        void onStateChanged(int state);
    }

    private void setState(int newState) {
        state = newState;
        // A listener that is not a StateCallback is not told of changes.
        if (listener instanceof StateCallback) {
            ((StateCallback) listener).onStateChanged(newState);
        }
    }

    /**
     * Builds a fresh player for dataSource; preparation is asynchronous, so starting and pending
     * settings are finished in onPrepared.
     */
    private void open() {
        mediaPlayer = new MediaPlayer();
        prepared = false;
        try {
            mediaPlayer.setDataSource(dataSource);
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "cannot open " + dataSource + ": " + e.getMessage());
            // On a bad source the player is freed and left null, which play checks right after
            // calling open.
            closePlayer();
            setState(-1);
            return;
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setLooping(looping);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        applyVolume();
        mediaPlayer.prepareAsync();
    }

    private void closePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared so getPosition, seekTo and getDuration never touch a freed player.
        prepared = false;
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Muting sends zero without overwriting the stored volumes, so unmuting restores them.
            mediaPlayer.setVolume(muted ? 0f : leftVolume, muted ? 0f : rightVolume);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (speed != null) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            // Setting a nonzero speed can start the MediaPlayer, so it is paused again unless a
            // play was asked for.
            if (!startWhenPrepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (subtitle != null) {
            setSubtitle(subtitle);
        }
        // Only a positive pending seek is applied; -1 or 0 starts from the beginning. For example,
        // togglePlay seeking to 42000 while idle keeps 42000, which is applied here.
        if (pendingSeek > 0) {
            mediaPlayer.seekTo((int) pendingSeek);
        }
        pendingSeek = -1L;
        if (startWhenPrepared) {
            mediaPlayer.start();
            setState(3);
        } else if (state != 4) {
            setState(2);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(6);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(TAG, "play error " + what + "/" + extra + " for " + dataSource);
        closePlayer();
        setState(-1);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void setDataSource(String uri) {
        // A new source drops the old player and any pending seek; the next play prepares the new
        // one.
        closePlayer();
        dataSource = uri;
        pendingSeek = -1L;
        setState(0);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Plays from where it was paused; the first play prepares the source first.
     */
    @Override
    public void play() {
        if (dataSource == null) {
            return;
        }
        // Set before open so that onPrepared starts playback once preparation ends.
        startWhenPrepared = true;
        if (mediaPlayer == null) {
            open();
            if (mediaPlayer == null) {
                return;
            }
        }
        if (prepared) {
            mediaPlayer.start();
            setState(3);
        } else {
            // Preparing: onPrepared reports 3 when it starts the player.
            setState(1);
        }
    }

    @Override
    public void pause() {
        // Clearing this flag lets a pause during preparation stop onPrepared from starting: state
        // 1 becomes 4, and onPrepared then keeps 4.
        startWhenPrepared = false;
        // Pausing while idle, prepared, stopped, completed or in error changes nothing.
        if (state != 3 && state != 1) {
            return;
        }
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        setState(4);
    }

    @Override
    public long getPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        // Before preparation this is the pending seek, or 0 when none is pending (-1 becomes 0).
        return Math.max(pendingSeek, 0L);
    }

    /**
     * Moves to a position; before the source is prepared it is kept and applied once it is.
     */
    @Override
    public void seekTo(long position) {
        if (prepared) {
            // MediaPlayer takes the position in milliseconds as an int.
            mediaPlayer.seekTo((int) position);
        } else {
            pendingSeek = position;
        }
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0L;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Stops and frees the player; a later play prepares the source again.
     */
    @Override
    public void stop() {
        startWhenPrepared = false;
        // Stopping with no player leaves the state unchanged.
        if (mediaPlayer == null) {
            return;
        }
        closePlayer();
        setState(5);
    }

    @Override
    public void release() {
        startWhenPrepared = false;
        closePlayer();
        pendingSeek = -1L;
        // Reports 0 only when the state differs, so a repeated release sends no extra callback.
        if (state != 0) {
            setState(0);
        }
    }

    @Override
    public boolean isPlaying() {
        return state == 3;
    }

    @Override
    public boolean isPaused() {
        return state == 4;
    }

    @Override
    public void setSpeed(Float speed) {
        this.speed = speed;
        if (prepared && speed != null) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            // The same restart after a speed change as in onPrepared, undone unless the state is
            // playing.
            if (state != 3 && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void setVolume(Float left, Float right) {
        // A null volume means full volume, 1.
        leftVolume = left == null ? 1f : left;
        rightVolume = right == null ? 1f : right;
        applyVolume();
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    /**
     * Adds an SRT subtitle file; before the source is prepared it is kept and added once it is.
     */
    @Override
    public void setSubtitle(String path) {
        subtitle = path;
        // Not yet prepared: the path stays stored, and onPrepared calls this method again to add
        // it.
        if (!prepared || path == null) {
            return;
        }
        try {
            mediaPlayer.addTimedTextSource(path, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "cannot add subtitle: " + e.getMessage());
        }
        // Cleared after one attempt, successful or not, so the subtitle is not added twice.
        subtitle = null;
    }
}
