package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.LikeResult;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

import org.json.JSONObject;

/**
 * Like or unlike of a topic in the plate page list. The parameters are tid and opr; the result
 * goes to the plate page's bottom operation cards.
 */
public class LikeTopicOnPlatePageAction implements ActionHandler {
    @Override
    public EventType getActionType() {
        return EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_PLATE_PAGE;
    }

    @Override
    public void handle(FLContext flContext, FLCell<? extends FLCardData> flCell, JSONObject jsonObject) {
        UserService.getInstance().signIn(flContext.getContext(), PgsMomentPlateDetailActivity.class,
            new LikeActionBase("LikeTopicOnPlatePage", jsonObject, flCell) {
                private String topicId;

                @Override
                LikeReq buildRequest(JSONObject bean) {
                    // Kept so the result carries the topic ID. Data type 0 is a topic; optInt
                    // yields 0 (like) when opr is missing.
                    topicId = bean.optString("tid");
                    return LikeReq.newBuilder().setDataType(0).setDataId(topicId).setOper(bean.optInt("opr")).build();
                }

                @Override
                void onLikeResult(LikeReq likeReq, boolean isSuccess, String reason, String cardId) {
                    // The cards read the liked topic's ID as the result's tid.
                    EventBus.getInstance().post(getActionType().getValue(), JsonUtils.toJson(LikeResult.newBuilder()
                        .setPostId(topicId).setCardId(cardId).setSuccess(isSuccess).setReason(reason)
                        .setOper(likeReq.getOper()).build()));
                }
            });
    }
}
