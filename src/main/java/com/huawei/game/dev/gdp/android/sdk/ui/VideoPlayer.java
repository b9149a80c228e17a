/*
 * Abstract player contract: subclasses supply the data source, surface, playback control, seeking,
 * speed, volume and subtitles. The base class only stores a PlayerListener in a protected field
 * that subclasses can read. setMuted does nothing unless a subclass overrides it.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.view.Surface;

public abstract class VideoPlayer {
    protected PlayerListener listener;

    public abstract void setDataSource(String uri);

    public abstract void setLooping(boolean looping);

    public abstract void setSurface(Surface surface);

    public abstract void play();

    public abstract void pause();

    public abstract long getPosition();

    public abstract void seekTo(long position);

    public abstract long getDuration();

    public abstract int getState();

    public abstract void stop();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public abstract void setSpeed(Float speed);

    public abstract void setVolume(Float left, Float right);

    public void setMuted(boolean muted) {
    }

    public abstract void setSubtitle(String path);

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
}
