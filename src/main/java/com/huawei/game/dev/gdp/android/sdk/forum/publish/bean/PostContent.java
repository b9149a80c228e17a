/*
 * Holds the fields of a forum post while it is written or edited. It is built either from a media
 * type alone or from a UbbBean, in which case title, tid, media type and content are copied and
 * the bean is also split into segments by UbbParser. ForumPublishPostReq.populateFrom reads title,
 * attachment, content, media type and votes from it, while tid and segments are kept for other
 * readers.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish.bean;

import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.ui.UbbParser;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子内容
 *
 */
public class PostContent implements Serializable {
    private String content;
    private String attachment;
    /**
     * Stays -1 until setTid is called or the UbbBean constructor copies the bean's tid.
     */
    private long tid = -1;
    private String votes;
    private int mediaType;
    private String title;
    private List<PostSegment> segments;

    /**
     * 构造方法
     * @param mediaType mediaType
     */
    public PostContent(int mediaType) {
        // Only the media type is set here, so title, content, attachment, votes and segments start
        // as null and tid keeps -1.
        this.mediaType = mediaType;
    }

    /**
     * 构造方法
     * @param ubbBean UbbBean
     */
    public PostContent(UbbBean ubbBean) {
        this.mediaType = ubbBean.getMediaType();
        this.title = ubbBean.getTitle();
        this.tid = ubbBean.getTid();
        // Both editors start from the content: the moment fragment and the text editor.
        setContent(ubbBean.getContent());
        // Segments are parsed from the whole bean, not from the content copied above, so a later
        // setContent does not change them.
        segments = UbbParser.parseSegments(ubbBean);
    }

    public String getAttachment() {
        return attachment;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setSegments(List<PostSegment> segments) {
        this.segments = segments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PostSegment> getSegments() {
        return segments;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public long getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getVotes() {
        return votes;
    }

    /**
     * 是否是视频
     * @return boolean 是否是视频
     */
    public boolean isVideo() {
        // Only mediaType 2 counts as video; any value other than 2 or 0 is neither video nor text.
        return 2 == mediaType;
    }

    /**
     * 是否是文本帖子
     * @return boolean 是否是文本帖子
     */
    public boolean isText() {
        return mediaType == 0;
    }
}
