package com.huawei.game.dev.gdp.android.sdk.video.api;

/**
 * What a video controller shows before playback: the video and its cover image.
 */
public class VideoBaseInfo {
    private final String videoId;

    private final String videoUrl;

    private final String imageUrl;

    public VideoBaseInfo(String videoId, String videoUrl, String imageUrl) {
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 封面图地址
     *
     * @return cover image URL
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
