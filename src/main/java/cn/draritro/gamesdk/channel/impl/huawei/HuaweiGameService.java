/*
 * Wraps the HMS account and game-player APIs in static helpers that start an asynchronous Task and
 * report the outcome through a ResultCallback, passing either the result value or the Exception
 * from the failure listener. No state is kept between calls: each method builds its own auth
 * service or uses a PlayersClient handed in by the caller. A typical sequence signs in (silently
 * or through the sign-in screen), then calls getGamePlayer, which gives the Player through the
 * callback and returns the PlayersClient used by getPlayerExtraInfo and by the begin and end
 * player events. When a required argument is null the method returns at once and no callback
 * fires.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import java.util.UUID;

import org.json.JSONObject;

public class HuaweiGameService {


    /**
     * Tries to sign in without showing any screen, using the default game auth parameters; the
     * method returns before the result is known, and the callback runs later from one of the Task
     * listeners.
     */
    public static void silentSignIn2(final Activity context, final ResultCallback<AuthAccount> resultCallback) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "silentSignIn");
        if (context == null || resultCallback == null) {
            return;
        }

        AccountAuthParamsHelper mAuthParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        AccountAuthService mAuthService = AccountAuthManager.getService(context, mAuthParamsHelper.createParams());
        Task<AuthAccount> task = mAuthService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "silentSignIn -> onSuccess. displayName=" + authAccount.getDisplayName());
                resultCallback.onResult(authAccount);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException carries a status code, so other exception types are
                // forwarded without this log line.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "silentSignIn -> onFailure. statusCode=" + apiException.getStatusCode());
                }
                // Every failure is forwarded as is, ApiException or not, so the caller receives
                // the same exception object the Task reported.
                resultCallback.onResult(e);
            }
        });
    }

    /**
     * Starts the interactive sign-in screen; nothing is returned here, and the result arrives in
     * the activity's onActivityResult under the given requestCode, which the caller must match
     * there.
     */
    public static void signIn(Activity activity, int requestCode) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "signIn");
        if (activity == null) {
            return;
        }
        // Built from the same default game parameters as silentSignIn2, so both sign-in paths
        // create the service from identical settings.
        AccountAuthParamsHelper mAuthParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        AccountAuthService mAuthService = AccountAuthManager.getService(activity, mAuthParamsHelper.createParams());
        Intent signInIntent = mAuthService.getSignInIntent();
        activity.startActivityForResult(signInIntent, requestCode);
    }

    /**
     * 获取游戏玩家
     */
    public static PlayersClient getGamePlayer(final Activity activity, final ResultCallback<Player> resultCallback) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "getGamePlayer");
        if (activity == null || resultCallback == null) {
            return null;
        }
        PlayersClient playersClient = Games.getPlayersClient(activity);
        playersClient.getGamePlayer(true)
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        resultCallback.onResult(player);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "getGamePlayer -> onFailure. statusCode:" + statusCode + " msg:" + e.getMessage());
                }
                resultCallback.onResult(e);
            }
        });
        // The client is returned at once while the Player comes later through the callback; a null
        // return means the activity or callback was null and no request was made.
        return playersClient;
    }

    public static void submitGameBegin(PlayersClient playersClient, Player player, final ResultCallback<String> resultCallback) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "submitGameBegin");
        if (playersClient == null || player == null || resultCallback == null) {
            return;
        }
        // Each call makes a fresh random UUID as the event id, so two begin events never share
        // one; this id is only logged, and the callback gets the transactionId from the response
        // instead.
        final String eventId = UUID.randomUUID().toString();
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "submitGameBegin. eventId : " + eventId);
        playersClient.submitPlayerEvent(player.getPlayerId(), eventId, "GAMEBEGIN").addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String id) {
                // The success value is a JSON string, for example {"transactionId":"abc"} yields
                // "abc"; malformed JSON or a missing "transactionId" key throws here and reaches
                // the callback as an exception rather than a result.
                try {
                    JSONObject idObject = new JSONObject(id);
                    String logTransactionId = idObject.getString("transactionId");
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "submitGameBegin -> onSuccess. transactionId : " + logTransactionId);
                    resultCallback.onResult(logTransactionId);
                } catch (Exception e) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "submitGameBegin -> onSuccess. exception" + e.getMessage());
                    e.printStackTrace();
                    resultCallback.onResult(e);
                }
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "submitGameBegin -> onFailure. " + e.getMessage());
                e.printStackTrace();
                resultCallback.onResult(e);
            }
        });
    }

    /**
     * 判断是否已经实名认证，并且是否为成年人
     */
    public static void getPlayerExtraInfo(PlayersClient playersClient, String playerId, final ResultCallback<Integer> resultCallback) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "getPlayerExtraInfo");
        if (playersClient == null || resultCallback == null) {
            return;
        }
        playersClient.getPlayerExtraInfo(playerId).addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo == null) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "getPlayerExtraInfo -> onSuccess. playerExtraInfo=null");
                    // The cast picks the Integer form of onResult, so a null info reaches the
                    // caller as a null result, distinct from the three codes computed below.
                    resultCallback.onResult((Integer) null);
                    return;
                }
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "getPlayerExtraInfo -> onSuccess. "
                        + "IsRealName: " + playerExtraInfo.getIsRealName()
                        + ", IsAdult: " + playerExtraInfo.getIsAdult()
                        + ", PlayerId: " + playerExtraInfo.getPlayerId()
                        + ", PlayerDuration: " + playerExtraInfo.getPlayerDuration()
                );
                // Folds the two flags into one code: IsRealName true with IsAdult false gives 0,
                // and IsRealName false gives -1 whatever IsAdult says.
                int ret;
                if (playerExtraInfo.getIsRealName()) {
                    if (playerExtraInfo.getIsAdult()) {
                        ret = 1;  // 已实名，并且成年
                    } else {
                        ret = 0; // 已实名，未成年
                    }
                } else {
                    ret = -1; // 未实名
                }

                resultCallback.onResult(ret);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "getPlayerExtraInfo -> onFailure. " + e.getMessage());
                e.printStackTrace();
                resultCallback.onResult(e);
            }
        });
    }

    /**
     * Sends the end event with no callback: an empty or null eventId, or a null client or player,
     * means nothing is sent, and a failure only prints a stack trace.
     */
    public static void submitGameEnd(PlayersClient playersClient, Player player, String eventId) {
        if (playersClient == null || player == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        playersClient.submitPlayerEvent(player.getPlayerId(), eventId, "GAMEEND").addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String id) {
                // The success value is only logged here, not parsed for a transactionId as in
                // submitGameBegin.
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "submit end event success traceId : " + id);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

}
