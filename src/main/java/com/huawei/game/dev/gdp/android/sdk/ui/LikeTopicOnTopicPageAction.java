/*
 * Handles a like click on the topic page by passing UserService.signIn a LikeActionBase, together
 * with the topic-detail activity class. The action builds a LikeReq of data type 1 from the
 * click's "pid" and "opr" fields. Whatever the outcome, it is posted on the EventBus as JSON under
 * this handler's event type. No model is updated here, unlike the reply-page handler.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.LikeResult;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

import org.json.JSONObject;

public class LikeTopicOnTopicPageAction implements ActionHandler {
    @Override
    public EventType getActionType() {
        return EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_TOPIC_PAGE;
    }

    @Override
    public void handle(FLContext flContext, FLCell<? extends FLCardData> flCell, JSONObject jsonObject) {
        UserService.getInstance().signIn(flContext.getContext(), PgsMomentTopicDetailActivity.class, new LikeActionBase("LikeReplyOnTopicPage", jsonObject, flCell) {
            // Set by buildRequest and read again in onLikeResult, so the posted result carries the
            // id of the request that was built.
            private String postId;

            @Override
            LikeReq buildRequest(JSONObject bean) {
                postId = bean.optString("pid");
                // optInt gives 0 when "opr" is missing or cannot be read as a number, so a bad
                // value becomes oper 0 and nothing is thrown.
                int oper = bean.optInt("opr");
                return LikeReq.newBuilder().setDataType(1).setDataId(postId).setOper(oper).build();
            }

            @Override
            void onLikeResult(LikeReq likeReq, boolean isSuccess, String reason, String cardId) {
                // Posted for failures too; listeners must check the success flag and the reason
                // themselves.
                EventBus.getInstance().post(LikeTopicOnTopicPageAction.this.getActionType().getValue(), JsonUtils.toJson(LikeResult.newBuilder().setPostId(postId).setCardId(cardId).setSuccess(isSuccess).setReason(reason).setOper(likeReq.getOper()).build()));
            }
        });
    }
}
