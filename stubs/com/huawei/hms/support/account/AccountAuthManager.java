// Stand-in for the hms account kit's AccountAuthManager (outside library, not served): hands out the sign-in service.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /**
     * The result of the sign-in screen. The stand-in has no screen: whatever the intent holds, the answer is the
     * account set in {@link SignedInAccount} (already complete), or an ApiException when nobody is signed in.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return SignedInAccount.signInTask();
    }
}
