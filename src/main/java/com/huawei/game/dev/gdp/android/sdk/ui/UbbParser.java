package com.huawei.game.dev.gdp.android.sdk.ui;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostSegment;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a published post back into the pieces the editor edits.
 */
public final class UbbParser {
    private UbbParser() {
    }

    /**
     * The post's body text, then its images (already on the server), then its votes.
     *
     * @param ubbBean the published post
     * @return segments in that order; empty for a post without any
     */
    public static List<PostSegment> parseSegments(UbbBean ubbBean) {
        List<PostSegment> segments = new ArrayList<>();
        if (ubbBean == null) {
            return segments;
        }
        if (!TextUtils.isEmpty(ubbBean.getContent())) {
            segments.add(PostSegment.text(ubbBean.getContent()));
        }
        if (ubbBean.getImages() != null) {
            for (ImageInfo image : ubbBean.getImages()) {
                if (image != null) {
                    segments.add(PostSegment.image(new UploadImageData(image.getFileId(), image.getFileUrl())));
                }
            }
        }
        if (ubbBean.getVotes() != null) {
            for (VoteDetailBean vote : ubbBean.getVotes()) {
                if (vote != null) {
                    segments.add(PostSegment.vote(vote));
                }
            }
        }
        return segments;
    }
}
