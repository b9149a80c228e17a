/*
 * Handles a like click on the reply page by passing UserService.signIn a LikeActionBase, together
 * with the reply-detail activity class. That action builds a LikeReq from the click's JSON and
 * later receives the outcome. The outcome is always posted on the EventBus as JSON under this
 * handler's event type. Only on success is the shared reply model's like status changed.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.LikeResult;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

import org.json.JSONObject;

public class LikeReplyOnReplyPageAction implements ActionHandler {
    @Override
    public EventType getActionType() {
        return EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_REPLY_PAGE;
    }

    @Override
    public void handle(FLContext flContext, FLCell<? extends FLCardData> flCell, JSONObject jsonObject) {
        UserService.getInstance().signIn(flContext.getContext(), PgsMomentReplyDetailActivity.class, new LikeActionBase("LikeReplyOnReplyPageAction", jsonObject, flCell) {
            // Set by buildRequest and read again in onLikeResult to tag the posted result, so it
            // holds the id of the last request built.
            private String postId;

            @Override
            LikeReq buildRequest(JSONObject bean) {
                postId = bean.optString("pid");
                // If "opr" is missing or is not an integer, Integer.parseInt throws
                // NumberFormatException and no request is built.
                int oper = Integer.parseInt(bean.optString("opr"));
                return new LikeReq.Builder().setDataType(1).setDataId(postId).setOper(oper).build();
            }

            @Override
            void onLikeResult(LikeReq likeReq, boolean isSuccess, String reason, String cardId) {
                // The post happens before the success check, so listeners hear about failures as
                // well, with the reason and card id.
                EventBus.getInstance().post(LikeReplyOnReplyPageAction.this.getActionType().getValue(), JsonUtils.toJson(new LikeResult.Builder().setPostId(postId).setCardId(cardId).setSuccess(isSuccess).setReason(reason).setOper(likeReq.getOper()).build()));
                if (!isSuccess) {
                    return;
                }
                // The model receives the opposite of the operation: oper 1 stores 0, and any other
                // oper, such as 0, stores 1.
                if (likeReq.getOper() == 1) {
                    AppContext.getInstance().getReplyModel().updateLikeStatus(0);
                } else {
                    AppContext.getInstance().getReplyModel().updateLikeStatus(1);
                }
            }
        });
    }
}
