/*
 * Holds one immutable piece of a post body, tagged with TYPE_TEXT, TYPE_IMAGE or TYPE_VOTE. The
 * three factories each set exactly one payload and leave the other two null, so a reader checks
 * getType or tests for null. Being Serializable lets whole bodies travel inside a serialized
 * PostContent.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish.bean;

import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;

import java.io.Serializable;

/**
 * One piece of a post's body, in order: a run of text, an image or a vote.
 */
public class PostSegment implements Serializable {
    public static final int TYPE_TEXT = 0;

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VOTE = 2;

    private static final long serialVersionUID = -5249734086631209846L;

    private final int type;

    private final String text;

    private final UploadImageData image;

    private final VoteDetailBean vote;

    /**
     * Private, so a segment can only come from a factory, and type always matches the payload that
     * is set.
     */
    private PostSegment(int type, String text, UploadImageData image, VoteDetailBean vote) {
        this.type = type;
        this.text = text;
        this.image = image;
        this.vote = vote;
    }

    public static PostSegment text(String text) {
        return new PostSegment(TYPE_TEXT, text, null, null);
    }

    public static PostSegment image(UploadImageData image) {
        return new PostSegment(TYPE_IMAGE, null, image, null);
    }

    public static PostSegment vote(VoteDetailBean vote) {
        return new PostSegment(TYPE_VOTE, null, null, vote);
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public UploadImageData getImage() {
        return image;
    }

    public VoteDetailBean getVote() {
        return vote;
    }
}
