package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.forum.bean.VideoInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a topic, reply or plate list item in UBB text ("[img]fileId[/img]", "[b]..[/b]"),
 * with its images, video, votes and campaign. Built by UbbCardData and TitleCardData.
 */
public class UbbBean {
    /**
     * "plate", "topic" or "reply".
     */
    private String type;

    /**
     * The topic id; 0 for anything that is not a topic.
     */
    private long tid;

    private String title;

    private String content;

    /**
     * 2 moment (image) post, 0 text.
     */
    private int mediaType;

    /**
     * Stamps of the title: "0" hot, "1" digest, "2" reply, "4" vote.
     */
    private List<String> contentTypes = new ArrayList<>();

    private String stamp;

    private boolean needHighLight;

    private String keyword;

    private List<ImageInfo> images = new ArrayList<>();

    private VideoInfo video;

    private List<VoteDetailBean> votes = new ArrayList<>();

    private ForumCampaignCardBean campaign;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    /**
     * The title stamps, set as content types.
     *
     * @return stamp codes
     */
    public List<String> getTags() {
        return contentTypes;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public void setNeedHighLight(boolean needHighLight) {
        this.needHighLight = needHighLight;
    }

    /**
     * Whether the search keyword is highlighted in the text.
     *
     * @return boolean
     */
    public boolean isHighlight() {
        return needHighLight;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public List<VoteDetailBean> getVotes() {
        return votes;
    }

    public void setVotes(List<VoteDetailBean> votes) {
        this.votes = votes;
    }

    public void setCampaign(ForumCampaignCardBean campaign) {
        this.campaign = campaign;
    }
}
