// Stand-in for the hms account kit's AccountAuthService (outside library, not served): sign-in with the in-memory account.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.SignedInAccount;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    /** Action of the sign-in screen's intent; no screen of the stand-in answers it. */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.support.account.SIGN_IN";

    public AccountAuthService() {
    }

    /** Succeeds with the signed-in account, or fails with an ApiException when nobody is signed in. */
    public Task<AuthAccount> silentSignIn() {
        return SignedInAccount.signInTask();
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
