package com.huawei.game.dev.gdp.android.sdk.forum.bean;

/**
 * The video of a post, parsed by Gson from the card's profileVideo:
 * {"videoId","videoUrl","imageUrl","duration"}.
 */
public class VideoInfo {
    private String videoId;

    private String videoUrl;

    /**
     * Cover image.
     */
    private String imageUrl;

    /**
     * Length in milliseconds.
     */
    private long duration;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getDuration() {
        return duration;
    }
}
