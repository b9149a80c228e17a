/*
 * Turns one card's JSON fields into a UbbBean for display. The fields are filled from the JSON
 * keys named in each JsonPacked annotation, and several of them (images, video, votes and
 * campaign) hold nested JSON as strings, which createBean parses with Gson. createBean then
 * derives tag codes from the digest, hot, reply and vote data and builds the body text by card
 * type, so the images and votes must be set on the bean before those steps read them back.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.VideoInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.ForumCampaignCardBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.hmf.services.codec.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UbbCardData extends FLCardData {

    /**
     * Card kind; topic and plate change how tid and the body text are chosen.
     */
    @JsonPacked("type")
    String type;

    @JsonPacked("tid")
    long tid;

    @JsonPacked("pid")
    long pid;

    @JsonPacked("title")
    String title;

    @JsonPacked("digest")
    String digest;

    @JsonPacked("hot")
    String hot;

    @JsonPacked("reply")
    String reply;

    @JsonPacked("content")
    String content;

    @JsonPacked("cmd")
    String cmd;


    @JsonPacked("keyword")
    String keyword;

    @JsonPacked("stamp")
    String stamp;

    @JsonPacked("needHighLight")
    boolean needHighLight;

    @JsonPacked("mediaType")
    String mediaType;

    @JsonPacked("distCampaignInfo")
    String distCampaignInfo;

    @JsonPacked("profileContent")
    String profileContent;

    @JsonPacked("profileImages")
    String profileImages;

    @JsonPacked("profileVotes")
    String profileVotes;

    @JsonPacked("profileVideo")
    String profileVideo;

    public UbbCardData(String json) {
        super(json);
    }

    public UbbBean createBean() {
        UbbBean ubbBean = new UbbBean();
        // Each nested JSON string is parsed only when it is non-empty; malformed text makes Gson
        // throw out of createBean.
        if (!TextUtils.isEmpty(profileImages)) {
            Type type = new TypeToken<List<ImageInfo>>() {
            }.getType();
            List<ImageInfo> images = new Gson().fromJson(profileImages, type);
            ubbBean.setImages(images);
        }

        if (!TextUtils.isEmpty(profileVideo)) {
            Type type = new TypeToken<VideoInfo>() {
            }.getType();
            VideoInfo videoInfo = new Gson().fromJson(profileVideo, type);
            ubbBean.setVideo(videoInfo);
        }
        if (!TextUtils.isEmpty(profileVotes)) {
            List<VoteDetailBean> votes = parseVotes(profileVotes);
            ubbBean.setVotes(votes);
        }
        // Runs after setVotes because it reads the votes back from the bean.
        List<String> list = getContentTypes(ubbBean.getVotes());
        ubbBean.setContentTypes(list);
        // Only the exact value need is copied; any other stamp leaves the bean's stamp unset.
        if (!TextUtils.isEmpty(stamp) && "need".equals(stamp)) {
            ubbBean.setStamp("need");

        }
        if (!TextUtils.isEmpty(distCampaignInfo)) {
            Type type = new TypeToken<ForumCampaignCardBean>() {
            }.getType();
            ForumCampaignCardBean forumCampaignCardBean = new Gson().fromJson(distCampaignInfo, type);
            ubbBean.setCampaign(forumCampaignCardBean);
        }
        // Runs after setImages, because cards that are neither plate nor topic append the parsed
        // images to their text.
        fillContent(ubbBean);
        // The thread id is kept only for topic cards; every other type gets 0.
        long targetId = "topic".equals(type) ? tid : 0;
        ubbBean.setTid(targetId);
        ubbBean.setType(type);
        ubbBean.setTitle(title);
        ubbBean.setMediaType(parseMediaType());
        ubbBean.setNeedHighLight(needHighLight);
        if (!TextUtils.isEmpty(keyword)) {
            ubbBean.setKeyword(keyword);
        }
        return ubbBean;
    }

    /**
     * Examples: 3 gives 3, an empty value gives 0, and abc logs a warning and gives 0.
     */
    private int parseMediaType() {
        if (TextUtils.isEmpty(mediaType)) {
            return 0;
        }
        try {
            return Integer.parseInt(mediaType);
        } catch (NumberFormatException e) {
            Logger.warn("UbbCardData", "mediaType is invalid. the value is " + mediaType);
            return 0;
        }
    }

    /**
     * Returns an empty list for empty input and the Gson result otherwise.
     */
    private List<VoteDetailBean> parseVotes(String votes) {
        List<VoteDetailBean> detailBeanList = new ArrayList<>();
        if (!TextUtils.isEmpty(votes)) {
            detailBeanList = new Gson().fromJson(votes, new TypeToken<List<VoteDetailBean>>() {
            }.getType());
        }
        return detailBeanList;
    }

    // tag values: 1 digest, 0 hot, 2 reply, 4 vote
    private List<String> getContentTypes(List<VoteDetailBean> votes) {
        // Example: digest 1, hot 0, reply 5 and one vote give [1, 2, 4]. Any non-empty value other
        // than 0 counts, and codes are added in the order digest, hot, reply, vote.
        List<String> types = new ArrayList<>();
        if (!TextUtils.isEmpty(digest)) {
            if (!"0".equals(digest)) {
                types.add(String.valueOf(1));
            }
        }

        if (!TextUtils.isEmpty(hot)) {
            if (!"0".equals(hot)) {
                types.add(String.valueOf(0));
            }
        }

        if (!TextUtils.isEmpty(reply)) {
            if (!"0".equals(reply)) {
                types.add(String.valueOf(2));
            }
        }

        if (!ListUtils.isEmpty(votes)) {
            types.add(String.valueOf(4));
        }
        return types;
    }

    // plate uses profileContent, topic uses content, others append images as ubb tags
    private void fillContent(UbbBean ubbBean) {
        // Example for another type: content hi with file ids a and b gives
        // hi[img]a[/img][img]b[/img]. Plate and topic copy their field as is, so their text can be
        // null.
        String text = "";
        if ("plate".equals(type)) {
            text = profileContent;
        } else if ("topic".equals(type)) {
            text = content;
        } else {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
            }
            if (!ListUtils.isEmpty(ubbBean.getImages())) {
                for (ImageInfo imageInfo: ubbBean.getImages()) {
                    sb.append("[img]");
                    sb.append(imageInfo.getFileId());
                    sb.append("[/img]");
                }
            }
            text = sb.toString();
        }
        ubbBean.setContent(text);

    }
}
