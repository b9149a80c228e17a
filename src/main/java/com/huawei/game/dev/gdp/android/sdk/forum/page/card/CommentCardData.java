package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentListBean;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层卡片的数据 on the topic page: one reply (post), its like state and counts, and its hottest
 * comments as JSON text ([{"content","user":{...},"replyUser":{...}}]).
 */
public class CommentCardData extends FLCardData {
    @JsonPacked("pid")
    long pid;

    /**
     * 1 liked, 0 not liked.
     */
    @JsonPacked("isLiked")
    int likeStatus;

    @JsonPacked("likes")
    int likeCount;

    @JsonPacked("comments")
    int replyCount;

    @JsonPacked("commentList")
    String hotComments;

    public CommentCardData(String type) {
        super(type);
    }

    public long getPid() {
        return pid;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public boolean isLiked() {
        return likeStatus == 1;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getHotComments() {
        return hotComments;
    }

    /**
     * 解析热门评论
     *
     * @param json comments as JSON text
     * @return the comments, empty when the text is empty or not a list of comments
     */
    public List<CommentListBean> toCommentList(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<CommentListBean> list = new Gson().fromJson(json, new TypeToken<List<CommentListBean>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException e) {
            Logger.error("CommentCardData", "parse comments failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
