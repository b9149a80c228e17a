package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

import org.json.JSONObject;

/**
 * A like (or unlike) clicked on a card. It runs once the user status check succeeded: the
 * subclass builds the request from the action parameters, and gets the server's answer.
 */
public abstract class LikeActionBase implements LoginCheckCallback {
    private final String tag;

    private final JSONObject params;

    private final FLCell<? extends FLCardData> cell;

    /**
     * LikeActionBase
     *
     * @param tag log tag
     * @param params the action parameters: pid or tid, and opr (0 like, 1 unlike)
     * @param cell the card that clicked
     */
    LikeActionBase(String tag, JSONObject params, FLCell<? extends FLCardData> cell) {
        this.tag = tag;
        this.params = params;
        this.cell = cell;
    }

    /**
     * Builds the like request from the action parameters.
     *
     * @param bean the action parameters
     * @return the request
     */
    abstract LikeReq buildRequest(JSONObject bean);

    /**
     * The server's answer, or the failure.
     *
     * @param likeReq the request sent
     * @param isSuccess whether the like was done
     * @param reason the server's error message when it was not
     * @param cardId the data ID of the card that clicked
     */
    abstract void onLikeResult(LikeReq likeReq, boolean isSuccess, String reason, String cardId);

    @Override
    public void onSuccess() {
        LikeReq likeReq;
        try {
            likeReq = buildRequest(params);
        } catch (RuntimeException e) {
            Logger.error(tag, "bad like parameters: " + e.getMessage());
            return;
        }
        String cardId = cell != null && cell.getData() != null ? cell.getData().getId() : null;
        ForumService.getInstance().likePost(likeReq,
            (request, isSuccess, rtnCode, errMsg) -> onLikeResult(request, isSuccess, errMsg, cardId));
    }

    @Override
    public void onFailure() {
        Logger.warn(tag, "check user status failed, like not sent");
    }
}
