/*
 * Shows the like control of a topic on the reply page and keeps its icon and count in step with
 * like results. setData copies the like state, count and topic id from PostCardData into fields. A
 * click sends the topic id and an operation code to LikeReplyOnReplyPageAction. The outcome
 * returns asynchronously as an event subscribed in setReady, and onLikeResult applies it only when
 * its pid matches this card's; unbind releases the subscription.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.LikeResult;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.LikeReplyOnReplyPageAction;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.jmessage.api.EventCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCard extends FLCard<PostCardData> {

    // 点赞icon
    private ImageView likeIcon;

    // 点赞数量
    private TextView likeNum;

    // 点赞视图
    private LinearLayout likeView;

    // 点赞数量
    private long likeCount;

    // 点赞状态，0未点赞， 1已经点赞
    private int likeState;

    // 主题帖id
    private String pid;

    // 点赞事件订阅id
    private int subscriptionId;

    private LikeReplyOnReplyPageAction likeHelper;

    /**
     * The icon treats likeState only as 0 or not 0; the count label is hidden for zero or negative
     * counts.
     */
    private void updateLikeView() {
        // 更新点赞图标状态
        this.likeIcon.setImageResource(
                this.likeState == 0
                        ? R.drawable.gdp_ic_public_thumbsup
                        : R.drawable.gdp_ic_public_thumbsup_filled);

        // 当总数不为0时才设置
        if (this.likeCount > 0) {
            this.likeNum.setVisibility(View.VISIBLE);
            this.likeNum.setText(String.valueOf(this.likeCount));
        } else {
            this.likeNum.setVisibility(View.GONE);
        }
    }

    // 回调收到，更新点赞状态
    private void onLikeResult(EventCallback.Message message) {
        // 获取结果
        LikeResult likeResult =
                JsonUtils.fromJson((String) message.payload, LikeResult.class);
        // Unparseable payloads are logged and dropped without changing any state.
        if (likeResult == null) {
            Logger.warn("PostCard", "likeResult is null.");
            return;
        }

        String cardPid = likeResult.getPid();
        // Both ids must be non-empty and equal, so results for other topics arriving on the same
        // event topic are ignored.
        if (TextUtils.isEmpty(cardPid) || TextUtils.isEmpty(this.pid)) {
            Logger.warn("PostCard", "pid of getData is not the same of likeResult");
            return;
        }

        if (!this.pid.equals(cardPid)) {
            Logger.warn("PostCard", "pid of getData is not the same of likeResult");
            return;
        }

        // 根据结果增加或者减少点赞数
        if (likeResult.isSuccess()) {
            Logger.info("PostCard", "opr of likeResult is " + likeResult.getOpr());

            // opr 0 means a like was applied and any other value a cancel, matching what the click
            // sends. For example, with a count of 5 and state unliked, a click sends opr 0, and a
            // successful result raises the count to 6 and fills the icon.
            if (likeResult.getOpr() == 0) {
                // 点赞成功，设置为已点赞，并增加点赞数目
                this.likeState = 1;
                this.likeCount += 1;
            } else {
                // 取消点赞成功,设置为取消点赞，并减少点赞数目
                this.likeState = 0;
                this.likeCount -= 1;
            }
            updateLikeView();
        } else {
            // A failed result is only logged; the icon and count keep their previous values.
            Logger.warn(
                    "PostCard",
                    "like failed. The encode is "
                            + likeResult.getErrorCode()
                            + ", The errMsg is "
                            + likeResult.getErrorMsg());
        }
    }

    // 接受cardData数据， 根据字段,显示到页面
    @Override
    protected void setData(FLContext context, FLDataGroup data, PostCardData cardData) {
        // Later results modify these fields, not the card data, so a rebind resets them to the
        // values in the data.
        this.likeState = cardData.likeState;
        this.likeCount = cardData.likeCount;
        this.pid = cardData.pid;

        updateLikeView();
    }

    @Override
    protected View build(FLContext context, ViewGroup container) {
        View root =
                LayoutInflater.from(context.getContext())
                        .inflate(R.layout.gdp_postcard_layout, container, false);

        // id 查找视图
        this.likeIcon = root.findViewById(R.id.likeIcon);
        this.likeNum = root.findViewById(R.id.likeNum);
        this.likeView = root.findViewById(R.id.likeView);

        return root;
    }

    // 设置点赞的点击事件
    @Override
    protected void setClickAction(FLContext context) {

        // The helper is created lazily on the first tap and reused for later taps.
        this.likeView.setOnClickListener(
                (view) -> {
                    // 初始化点赞helper
                    if (this.likeHelper == null) {
                        this.likeHelper = new LikeReplyOnReplyPageAction();
                    }

                    // 给helper参数: json{ pid， opr}
                    PostCardData postData = (PostCardData) getData();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("pid", postData.pid);
                        // opr requests the opposite of the current state: 1 (cancel) when liked, 0
                        // (like) otherwise.
                        json.put("opr", this.likeState == 1 ? 1 : 0);
                    } catch (JSONException exp) {
                        Logger.error("PostCard", "put data to json error: " + exp.toString());
                    }
                    // 调用helper,触发点赞行为
                    this.likeHelper.handle(context, this, json);
                });
    }

    @Override
    protected void setReady(boolean ready) {
        // The id returned by subscribe below is stored so that unbind can release it.
        super.setReady(ready);

        // 当组件准备好的时候, 能订阅到事件, 在这里做订阅
        if (ready) {
            // 订阅点赞事件，收到事件消息调用onLikeResult方法
            this.subscriptionId =
                    EventBus.getInstance()
                            .getEventQueue()
                            .subscribe(
                                    EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_REPLY_PAGE.getValue(),
                                    this::onLikeResult);
        }
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        // 在解绑时进行反订阅
        if (EventBus.getInstance().getEventQueue() != null) {
            EventBus.getInstance().getEventQueue().unsubscribe(this.subscriptionId);
        }
    }
}
