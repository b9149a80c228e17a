// Stand-in for the hms games kit's PlayersClient (outside library, not served): player and player events of the in-memory account.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.SignedInAccount;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Everything fails with SignedInAccount.CODE_NOT_SIGNED_IN while nobody is signed in. The player is the signed-in
 * account (its openId is the player id). A player event answers {"transactionId": ...}, a new id for each event.
 */
public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        TaskCompletionSource<Player> source = new TaskCompletionSource<>();
        AuthAccount account = SignedInAccount.get();
        if (account == null) {
            source.setException(notSignedIn());
        } else {
            source.setResult(new Player(account.getOpenId()));
        }
        return source.getTask();
    }

    /** Answers the extra info set in SignedInAccount; null when none is known. */
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String playerId) {
        TaskCompletionSource<PlayerExtraInfo> source = new TaskCompletionSource<>();
        if (SignedInAccount.get() == null) {
            source.setException(notSignedIn());
        } else {
            source.setResult(SignedInAccount.getPlayerExtraInfo());
        }
        return source.getTask();
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        if (SignedInAccount.get() == null) {
            source.setException(notSignedIn());
            return source.getTask();
        }
        try {
            source.setResult(new JSONObject().put("transactionId", UUID.randomUUID().toString()).toString());
        } catch (JSONException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static ApiException notSignedIn() {
        return new ApiException(new Status(SignedInAccount.CODE_NOT_SIGNED_IN, "not signed in"));
    }
}
