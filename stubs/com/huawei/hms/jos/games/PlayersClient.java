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

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Everything fails with SignedInAccount.CODE_NOT_SIGNED_IN while nobody is signed in. The player is the signed-in
 * account (its openId is the player id). A GAMEBEGIN event opens a session under its eventId and answers
 * {"transactionId": ...}; a GAMEEND event must name the eventId of an open session and closes it.
 */
public class PlayersClient {
    /** Status code of a player event that is not a GAMEBEGIN or the GAMEEND of an open session. */
    public static final int CODE_BAD_EVENT = 2002;

    private static final Map<String, String> OPEN_SESSIONS = new HashMap<>();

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
        AuthAccount account = SignedInAccount.get();
        if (account == null) {
            source.setException(notSignedIn());
            return source.getTask();
        }
        String transactionId = null;
        synchronized (OPEN_SESSIONS) {
            if ("GAMEBEGIN".equals(eventType) && eventId != null && account.getOpenId().equals(playerId)) {
                transactionId = UUID.randomUUID().toString();
                OPEN_SESSIONS.put(eventId, transactionId);
            } else if ("GAMEEND".equals(eventType)) {
                transactionId = OPEN_SESSIONS.remove(eventId);
            }
        }
        if (transactionId == null) {
            source.setException(new ApiException(new Status(CODE_BAD_EVENT,
                "no open session for " + eventType + " event " + eventId + " of player " + playerId)));
            return source.getTask();
        }
        try {
            source.setResult(new JSONObject().put("transactionId", transactionId).toString());
        } catch (JSONException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static ApiException notSignedIn() {
        return new ApiException(new Status(SignedInAccount.CODE_NOT_SIGNED_IN, "not signed in"));
    }
}
