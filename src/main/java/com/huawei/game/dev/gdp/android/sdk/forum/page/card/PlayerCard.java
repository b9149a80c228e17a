/*
 * Renders the author header of a forum post, reply or plate entry: avatar and user details, an
 * optional title with content-type tags, and a time span. build must run first; it stores the
 * contexts and finds the child views that setData later fills. setData must call updateBackground
 * before updateCornerStroke, because that call reads the keyword field it sets. It then binds the
 * user content last, which also adjusts margins. Clicks on the avatar, image or user area all go
 * through openTopic, which sends an open-topic action with the card's tid to the flexible-layout
 * action service.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DurationBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.TagBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.PostUserContentView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.RoundCornerLayout;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.PostTitleTextView;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.ui.ActivityUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.UserContentClickListener;
import com.huawei.hmf.services.codec.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家头部卡片
 */
public class PlayerCard extends FLCard<PlayerCardData> implements UserContentClickListener {
 
    private final static String TAG = "PlayerCard";
 
    private Context context;
 
    private FLContext flContext;
 
    private View rootView;
 
    private PostUserContentView userContentView;
 
    private PostTitleTextView titleView;
 
    private RoundCornerLayout cornerLayout;
 
    private PlayerCardData cardData;
 
    private DurationBean shareInfo;
 
    private String keyword;
 
    /**
     * 解析卡片使用的Context
     */
    private Context resolveContext(FLContext context, ViewGroup parent) {
        // Prefers the activity behind the FL context. If there is none, it uses the FL context's
        // own Context, and then the parent's. It returns null only when no activity exists and the
        // parent is null.
        Context flContext = ActivityUtils.getActivity(context.getActivity());
        if (flContext == null && parent != null) {
            flContext = context.getContext() == null ? parent.getContext() : context.getContext();
        }
        return flContext;
    }
 
    private String getContentText(PlayerCardData data) {
        // timeType 0 selects the creation time; any other value selects the update time.
        return data.timeType == 0 ? data.createTime : data.updateTime;
    }
 
    /**
     * 解析投票列表json
     *
     * @return List<VoteDetailBean>
     */
    private List<VoteDetailBean> parseVoteList(String voteListJson) {
        List<VoteDetailBean> voteDetailBeans = new ArrayList<>();
        // A null or empty JSON string yields an empty list, so buildTagList adds no vote tag.
        if (TextUtils.isEmpty(voteListJson)) {
            return voteDetailBeans;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<VoteDetailBean>>() {
        }.getType();
        voteDetailBeans = gson.fromJson(voteListJson, type);
        return voteDetailBeans;
    }
 
    /**
     * 构建标签数据列表
     *
     * @return 标签列表
     */
    private List<String> buildTagList(List<VoteDetailBean> voteDetailBeans, PlayerCardData cardData) {
        List<String> tagList = new ArrayList<>();
        // Tag codes are added in a fixed order: "1" for images, "0" for video, "2" for links, "4"
        // for votes. A count of "0" or an empty count adds nothing. For example, imageCount "3",
        // videoCount "0", linkCount "1" and one vote give ["1","2","4"].
        if (!TextUtils.isEmpty(cardData.imageCount) && !"0".equals(cardData.imageCount)) {
            tagList.add(String.valueOf(1));
        }
        if (!TextUtils.isEmpty(cardData.videoCount) && !"0".equals(cardData.videoCount)) {
            tagList.add(String.valueOf(0));
        }
        if (!TextUtils.isEmpty(cardData.linkCount) && !"0".equals(cardData.linkCount)) {
            tagList.add(String.valueOf(2));
        }
        //有投票
        if (!ListUtils.isEmpty(voteDetailBeans)) {
            tagList.add(String.valueOf(4));
        }
        return tagList;
    }
 
    private void bindViews(View view) {
        userContentView = view.findViewById(R.id.post_user_content_view);
        titleView = view.findViewById(R.id.post_title_textview);
        cornerLayout = view.findViewById(R.id.post_round_corner_layout);
    }
 
    /**
     * 绑定数据
     */
    private void bindUserContent(TagBean tagBean) {
        // Skips binding until build has inflated the views. Each bind creates fresh time info, so
        // the end time is the moment of binding.
        if (rootView == null || tagBean == null || userContentView == null) {
            return;
        }
        userContentView.bindData(tagBean, buildShareInfo(cardData));
        updateMargins();
    }
 
    /**
     * build user information
     *
     * @param cardData user card data
     * @return An object to fill the user content
     */
    private TagBean buildUserInfo(PlayerCardData cardData) {
        TagBean userInfo = new TagBean();
        // A null card gives an empty bean rather than null, so later binding still has an object
        // to use.
        if (cardData == null) {
            return userInfo;
        }
 
        userInfo.setUserId(cardData.userId);
        userInfo.setNickName(cardData.nickName);
        userInfo.setAvatar(cardData.avatar);
        userInfo.setUserLevel(cardData.userLevel);
        userInfo.setIdentity(cardData.identity);
        userInfo.setUserType(cardData.userType);
        return userInfo;
    }
 
    /**
     * user content listener
     */
    private void bindClickListener() {
        userContentView.setUserContentClickLisenter(this);
    }
 
    private void updateCornerStroke(PlayerCardData cardData) {
        if (cornerLayout == null) {
            Logger.e(TAG, "roundCornerLayout is null");
            return;
        }
        // A stroke is drawn only for plate entries shown without a search keyword; every other
        // case resets it to 0 so that a reused view loses an earlier stroke.
        if (cardData.operatorType.equals("plate") && TextUtils.isEmpty(this.keyword)) {
            cornerLayout.setStrokeWidth(context.getResources()
                    .getDimensionPixelOffset(R.dimen.gdp_auto_size_step_granularity));
        } else {
            cornerLayout.setStrokeWidth(0);
        }
    }
 
    /**
     * open topic page
     */
    private void openTopic() {
        // A tid of 0 means there is no topic to open, so the click does nothing.
        long tid = cardData.tid;
        if (TextUtils.isEmpty(String.valueOf(tid)) || tid == 0) {
            return;
        }
        Map<String, String> action = new HashMap<>();
        // The action payload is a JSON map holding the tid as a string, for example {"tid":"123"}.
        action.put("tid", String.valueOf(tid));
        CardActionService cardAction = FLEngine.getInstance(context).getService(CardActionService.class);
        cardAction.click(flContext, PlayerCard.this,
                new CardActionService.Action(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                        JsonUtils.toJson(action)));
    }
 
    private void updateTitle(PlayerCardData cardData) {
        if (titleView == null) {
            Logger.e(TAG, "postTitleTextView is null");
            return;
        }
 
        //解析投票列表
        List<VoteDetailBean> voteDetailBeans = parseVoteList(cardData.voteList);
 
        //构建tag数据
        List<String> tagList = buildTagList(voteDetailBeans, cardData);
 
        //只有帖子的标题不为空的时候显示该布局
        // 版块的套件不显示标签和标题
        if (!TextUtils.isEmpty(cardData.title) && cardData.operatorType.equals("topic")) {
            titleView.setVisibility(View.VISIBLE);
            //绑定标题数据和标签
            titleView.setTitle(cardData.title, tagList);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
 
    /**
     * build time information
     */
    private DurationBean buildShareInfo(PlayerCardData cardData) {
        if (shareInfo != null) {
            shareInfo = null;
        }
        // The end of the span is the current time in milliseconds. The start depends on the
        // operator type: update time for replies and topics, create or update time for plates by
        // timeType, and an empty string for anything else.
        shareInfo = new DurationBean();
        shareInfo.setEnd(String.valueOf(System.currentTimeMillis()));
        String start = "";
        switch (cardData.operatorType) {
            case "reply":
                start = cardData.updateTime;
                break;
            case "topic":
                start = cardData.updateTime;
                break;
            case "plate":
                start = getContentText(cardData);
                break;
            default:
                break;
        }
        shareInfo.setStart(start);
        return shareInfo;
    }
 
    private void updateBackground() {
        FLMap dataMap = getData().getData();
        // Stores the keyword for updateCornerStroke. The background tint is applied only in
        // landscape and only when a keyword is present.
        this.keyword = dataMap.optString("keyword");
        if (AppContext.getInstance().isLandscape() && !TextUtils.isEmpty(this.keyword) && null != cornerLayout) {
            cornerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gdp_black_alpha_5));
        }
    }
 
    private void updateContentWidth(PlayerCardData cardData) {
        boolean isFoldScreen = ScreenUtils2.isFoldScreen(context);
        // Width is adjusted only on fold screens and only for plate entries.
        if (!isFoldScreen || !cardData.operatorType.equals("plate")) {
            return;
        }
        // Half of a 3-column grid width minus its gutter. The content width then subtracts three
        // padding_l steps and 40dp. For example, a 900px grid with a 24px gutter gives 438. With a
        // 36px padding_l and 40dp = 120px, the width is 438 − 108 − 120 = 210.
        int itemSpace = (DensityUtil.getGridWidth(context, 3) - (int) DensityUtil.getGridGutter(context, 3)) / 2;
        int userContentWidth = itemSpace - (context.getResources().getDimensionPixelOffset(R.dimen.padding_l)) * 3
                - ScreenUtils.dpToPx(context, 40);
        userContentView.setUserContentWidth(userContentWidth);
    }
 
    @Override
    public void onImageClick(boolean isPostImage) {
        //进入帖子详情
        openTopic();
    }
 
    @Override
    public void onUserContentClick() {
        //进入帖子详情
        openTopic();
    }
 
    @Override
    protected void setData(FLContext context, FLDataGroup group, PlayerCardData data) {
        if (data == null) {
            Logger.e(TAG, "card data is empty");
            return;
        }
        updateBackground();
        this.cardData = data;
        //构建user数据
        TagBean tagBean = buildUserInfo(data);
        //点击监听
        bindClickListener();
        //标题数据
        updateTitle(data);
        // 修改描边的模式
        updateCornerStroke(data);
        //折叠屏下修改用户内容宽度
        updateContentWidth(data);
        //绑定数据
        bindUserContent(tagBean);
    }
 
    // 调整用户内容视图的边距
    protected void updateMargins() {
        // The cast assumes the user content view sits in a RelativeLayout in the inflated layout.
        // Plate entries get a left inset; other types get 0 so that a reused view is reset.
        RelativeLayout.LayoutParams contentLayoutParams =
                (RelativeLayout.LayoutParams) userContentView.getLayoutParams();
        contentLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_s);
        int leftMargin = cardData.operatorType.equals("plate") ?
                context.getResources().getDimensionPixelOffset(R.dimen.gdp_default_card_space_vertical_l) : 0;
        contentLayoutParams.leftMargin = leftMargin;
        userContentView.setLayoutParams(contentLayoutParams);
    }
 
    @Override
    protected View build(FLContext context, ViewGroup parent) {
        // Both contexts are kept: flContext for dispatching the click action and the resolved
        // Context for resources and inflation.
        this.flContext = context;
        this.context = resolveContext(context, parent);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.gdp_view_forum_player_head_card, parent, false);
        // 加载控件的绑定
        bindViews(rootView);
        return rootView;
    }
}
