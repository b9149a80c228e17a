// Stand-in only (no real sign-in service is rebuilt): the in-memory account the account and games stand-ins answer with.
package com.huawei.hms.support.account;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/**
 * Nobody is signed in until a test or the example calls {@link #set}. The account stand-ins answer with this
 * account, the games stand-in with its player and the extra (real-name) info set here.
 */
public final class SignedInAccount {
    /** Status code of the stand-in's "nobody is signed in" failures. */
    public static final int CODE_NOT_SIGNED_IN = 2001;

    private static AuthAccount account;

    private static PlayerExtraInfo playerExtraInfo;

    private SignedInAccount() {
    }

    /** For tests and the example: the account a sign-in answers with; null signs out. */
    public static synchronized void set(AuthAccount signedIn) {
        account = signedIn;
    }

    /** For tests and the example: the real-name info of the signed-in player; null when unknown. */
    public static synchronized void setPlayerExtraInfo(PlayerExtraInfo info) {
        playerExtraInfo = info;
    }

    public static synchronized AuthAccount get() {
        return account;
    }

    public static synchronized PlayerExtraInfo getPlayerExtraInfo() {
        return playerExtraInfo;
    }

    /** A complete task: the signed-in account, or an ApiException (CODE_NOT_SIGNED_IN) when nobody is signed in. */
    public static Task<AuthAccount> signInTask() {
        TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
        AuthAccount signedIn = get();
        if (signedIn != null) {
            source.setResult(signedIn);
        } else {
            source.setException(new ApiException(new Status(CODE_NOT_SIGNED_IN, "not signed in")));
        }
        return source.getTask();
    }
}
