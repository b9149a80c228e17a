package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.List;

/**
 * 标题卡片的数据: the page it heads ("platePage", "topicPage", "replyPage"), and on the topic and
 * reply pages the topic or post it shows, which the edit menu reopens in the editor.
 */
public class TitleCardData extends FLCardData {
    @JsonPacked("pageType")
    String pageType;

    /**
     * 2 moment (image) post, any other number a normal post.
     */
    @JsonPacked("mediaType")
    String mediaType;

    @JsonPacked("pid")
    long postId;

    @JsonPacked("tid")
    long topicId;

    @JsonPacked("comments")
    int commentCount;

    @JsonPacked("title")
    String title;

    @JsonPacked("content")
    String content;

    @JsonPacked("profileImages")
    String profileImages;

    public TitleCardData(String type) {
        super(type);
    }

    /**
     * The more menu and close button group shows on every page that has the menu (topic and reply
     * pages), in portrait as in landscape.
     *
     * @return boolean
     */
    public boolean isCombinationsVisible() {
        return true;
    }

    /**
     * The topic as the editor takes it.
     *
     * @return UbbBean of the topic
     */
    public UbbBean getUbbBean() {
        UbbBean ubbBean = new UbbBean();
        ubbBean.setType("topic");
        ubbBean.setTid(topicId);
        ubbBean.setTitle(title);
        ubbBean.setContent(content);
        int type = 0;
        try {
            type = TextUtils.isEmpty(mediaType) ? 0 : Integer.parseInt(mediaType);
        } catch (NumberFormatException e) {
            Logger.warn("TitleCardData", "mediaType is invalid: " + mediaType);
        }
        ubbBean.setMediaType(type);
        if (!TextUtils.isEmpty(profileImages)) {
            try {
                List<ImageInfo> images = new Gson().fromJson(profileImages, new TypeToken<List<ImageInfo>>() {
                }.getType());
                ubbBean.setImages(images);
            } catch (JsonParseException e) {
                Logger.warn("TitleCardData", "profileImages is invalid");
            }
        }
        return ubbBean;
    }
}
