/*
 * Drives account sign-in through an activity result and reports the outcome to a
 * LoginCheckCallback. onCreate must run first: it registers a launcher with the registry and
 * registers this object with SignInServiceFactory, and until then startSignIn does nothing.
 * startSignIn builds auth params that request an access token, gets the sign-in intent and
 * launches it. The result is handled on a new thread, which stores the access token in the shared
 * account info and refreshes user info before notifying the callback.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.LoginCheckCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.UserService;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * 实现登录拉起获取帐号信息的逻辑
 */
public abstract class SignInService implements DefaultLifecycleObserver {
    private static final String TAG = "SignInService";

    /**
     * A null registry makes onCreate skip registration, so sign-in stays disabled.
     */
    private ActivityResultRegistry registry;

    private ActivityResultLauncher signInLauncher;

    /**
     * Replaced on each startSignIn; the result handler reads whichever callback was set last.
     */
    private LoginCheckCallback signInCallback;

    private AccountAuthParams authParams;

    private AccountAuthService accountAuthService;

    public SignInService(ActivityResultRegistry registry) {
        this.registry = registry;
    }

    /**
     * The notify helpers ignore a null callback, so a result that arrives before any startSignIn
     * reaches no one.
     */
    private void notifyLoginReady() {
        if (signInCallback != null) {
            signInCallback.onLoginReady();
        }
    }

    private void notifySuccess() {
        if (signInCallback != null) {
            signInCallback.onSuccess();
        }
    }

    private void notifyFailure() {
        if (signInCallback != null) {
            signInCallback.onFailure();
        }
    }

    /**
     * Returns without storing the callback or launching anything if onCreate has not yet
     * registered a launcher.
     */
    public void startSignIn(Context context, LoginCheckCallback callback) {
        if (signInLauncher == null) {
            return;
        }
        this.signInCallback = callback;
        // 准备请求参数
        authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAccessToken().createParams();
        // 获取登录服务
        accountAuthService = AccountAuthManager.getService(context, authParams);
        // 获取登录意图
        Intent signInIntent = accountAuthService.getSignInIntent();
        // 跳转页面
        signInLauncher.launch(signInIntent);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (registry == null) {
            return;
        }
        // "SignInService" is the key of this registration in the registry. The handler starts a
        // new thread, so the account refresh runs off the thread that delivers the result.
        signInLauncher = registry.register("SignInService", owner, new ActivityResultContracts.StartActivityForResult(),
            result -> {
                new Thread(() -> {
                    // A cancel with no callback is not treated as a cancel: it falls through to
                    // the not-OK branch and ends in notifyFailure, which also does nothing without
                    // a callback.
                    if (result.getResultCode() == Activity.RESULT_CANCELED && signInCallback != null) {
                        signInCallback.onCancel();
                        return;
                    }
                    String errInfo = "";
                    // Any other result code apart from RESULT_OK is a failure with a fixed
                    // message.
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        errInfo = "SignInIntent result is not ok";
                    } else {
                        Intent data = result.getData();
                        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                        if (authAccountTask.isSuccessful()) {
                            if (AppContext.getInstance().getAccountInfo() != null) {
                                // The token is stored before the refresh, and this code does not
                                // clear it if the refresh fails.
                                AppContext.getInstance().getAccountInfo().setAccessToken(authAccountTask.getResult().getAccessToken());
                                if (UserService.getInstance().refreshUserInfoByAccessToken(authAccountTask.getResult().getAccessToken())) {
                                    // On success onLoginReady is called before onSuccess.
                                    notifyLoginReady();
                                    notifySuccess();
                                    return;
                                } else {
                                    errInfo = "refresh user info failed";
                                }
                            } else {
                                errInfo = "not init";
                            }

                        } else {
                            Exception e = authAccountTask.getException();
                            // A null exception or one that is not an ApiException gives status -1
                            // in the log message.
                            int statusCode = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
                            errInfo = "" + statusCode;
                        }
                    }
                    Logger.error(TAG, "signIn failed: " + errInfo);
                    notifyFailure();
                }).start();
            });
        // Ties this service to the lifecycle owner in the factory once the launcher exists.
        SignInServiceFactory.register(owner, this);
    }
}
