/*
 * Runs the player sign-in flow and refreshes account details from an access token. signIn chains
 * three asynchronous steps: account sign-in, forum session sign-in, then the nickname check. Each
 * step calls back at once if AppContext shows it is already done, and a step that fails stops the
 * chain. The refresh methods call the account and auth services directly and write the results
 * onto the AccountInfo held by AppContext. That shared object is the only state, because the class
 * keeps no fields of its own.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request.PgsAuthRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.GOpenUserInfoResp;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.PgsAuthResponse;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInService;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInServiceFactory;
import com.huawei.hms.utils.HMSPackageManager;

/**
 * 用户登录与用户信息刷新服务
 *
 */
public class UserService {

    private UserService() {

    }

    /**
     * Returns an empty string if the lookup throws, and the failure is only logged.
     */
    private String getHmsPackageName() {
        String hmsPackageName = "";
        try {
            hmsPackageName = HMSPackageManager.getInstance(
                AppContextHolder.getInstance().getContext()).getHMSPackageNameForMultiService();
            Logger.info("UserService", "hmsFullSdkPackageName = " + hmsPackageName);
        } catch (Exception e) {
            Logger.error("UserService", "getHmsFullSdkPackageName fail");
        }
        return hmsPackageName;
    }

    private void openHwAccountSettings(Context context) {
        // Shows a dialog and, when the player confirms it, opens the account settings screen so
        // the player can set a nickname.
        BaseDialog dialog = new NicknameGuideDialog(context);
        // 点击确认按钮（-1）时跳转到华为帐号设置页
        dialog.setOnDialogClickListener((activity, dialogInterface, which) -> {
            if (-1 == which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setAction("com.huawei.hwid.ACTION_MAIN_SETTINGS");
                intent.setPackage(getHmsPackageName());
                // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
                // that is not an Activity, and the context here may be any Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // If no activity handles the action, for example when
                    // ActivityNotFoundException is thrown, the error is logged and nothing else
                    // happens.
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error("UserService", "startActivity failed");
                }
            }
        });
        dialog.show();
    }

    /**
     * Third step of signIn. It succeeds at once when isLoggedIn is true. Otherwise it asks for a
     * nickname with the stored access token, so it needs AccountInfo to be set already.
     */
    final void checkLogin(final Context context, final LoginCheckCallback callback) {
        if (AppContext.getInstance().isLoggedIn()) {
            callback.onSuccess();
            return;
        }
        ResultCallback2 nicknameCallback = new ResultCallback2() {
            @Override
            public void onFailure() {
                Logger.error("UserService", "userService error: get "
                    + "nickname failed");
                callback.onFailure();
            }

            @Override
            public void onResult(String displayName) {
                // With an empty name the settings dialog opens and neither callback method is
                // called on this path.
                if (TextUtils.isEmpty(displayName)) {
                    openHwAccountSettings(context);
                } else {
                    // Storing the nickname is what makes AppContext.isLoggedIn return true on
                    // later checks.
                    AppContext.getInstance().getAccountInfo()
                        .setNickname(displayName);
                    callback.onSuccess();
                }
            }
        };
        HwAccountService.getInstance().requestNickname(context,
            AppContext.getInstance().getAccountInfo().getAccessToken(), nicknameCallback);
    }

    public static UserService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Second step. It is skipped when isAccountAuthorized is true; otherwise it signs in to the
     * forum service with the account's app id, cp id and access token.
     */
    final void checkAndSignInPgsMoment(Context context, LoginCheckCallback callback) {
        if (AppContext.getInstance().isAccountAuthorized()) {
            callback.onSuccess();
            return;
        }
        AccountInfo accountInfo = AppContext.getInstance().getAccountInfo();
        PgsAuthRequest request = new PgsAuthRequest.Builder()
            .setAppId(accountInfo.getAppId())
            .setCpId(accountInfo.getCpId())
            .setAccessToken(accountInfo.getAccessToken())
            .setMethod("client.gdps.hwaccesstoken.login")
            .setServiceType("gameCenter.gameDevPlayerMoment")
            .build();
        PgsAuthCallback signInCallBack = new PgsAuthCallback() {
            @Override
            public void onFailure() {
                Logger.error("UserService", "checkAndSignInPgsMoment error:"
                    + " sign in pgsMoment failed");
                callback.onFailure();
            }

            @Override
            public void onSuccess(PgsAuthResponse response) {
                // Session id and player id are written before onSuccess, so the checkLogin step
                // that runs next sees the updated account.
                AppContext.getInstance().getAccountInfo().setSessionId(response.getSessionId());
                AppContext.getInstance().getAccountInfo().setPlayerId(response.getPlayerId());
                callback.onSuccess();
            }
        };
        PgsAuthService.getInstance().signIn(context, accountInfo.getServerUrl(), request, signInCallBack);
    }

    /**
     * First step. signInClass chooses the service through SignInServiceFactory. When no service
     * matches, the failure is reported straight away and the sign-in is never started.
     */
    private void checkAndSignIn(Context context, Class signInClass, LoginCheckCallback callback) {
        if (AppContext.getInstance().isAccountValid()) {
            callback.onSuccess();
            return;
        }
        SignInService signInService
            = SignInServiceFactory.getSignInService(signInClass);
        if (signInService == null) {
            Logger.error("UserService", "checkAndSignIn get no signInService");
            callback.onFailure();
            return;
        }
        // The sign-in service reports its result through the same callback that signIn passed in.
        signInService.startSignIn(context, callback);
    }

    /**
     * Fetches the token lifetime in seconds and turns it into an absolute expiry in milliseconds.
     * If the service returns null, 180 is used, so the expiry becomes now + 180000 ms.
     */
    private void refreshExpireIn(String accessToken) {
        AccountInfo accountInfo = AppContext.getInstance().getAccountInfo();
        Integer expireIn = HwAccountService.getInstance()
            .getExpireIn(AppContext.getInstance().getContext(), accessToken);
        if (expireIn == null) {
            Logger.warn("UserService", "get empty expireIn, use default expireIn");
            expireIn = 180;
        }
        accountInfo.setExpireTime(System.currentTimeMillis() + expireIn * 1000);
        // Sets the same object read above back into AppContext; no new AccountInfo is created.
        AppContext.getInstance().setAccountInfo(accountInfo);
    }

    private void refreshUserNicknameAndHeadUrl(String accessToken) {
        GOpenUserInfoResp infoResp = HwAccountService.getInstance()
            .getUserInfo(AppContext.getInstance().getContext(), accessToken);
        if (infoResp == null) {
            Logger.warn("UserService",
                "refreshUserNicknameAndHeadUrl: not get userInfo");
            return;
        }
        AccountInfo accountInfo = AppContext.getInstance().getAccountInfo();
        // The nickname is overwritten only when the new one is non-empty, so an existing nickname
        // survives an empty reply. The head picture URL is always overwritten, even with null.
        if (!TextUtils.isEmpty(infoResp.getDisplayName())) {
            accountInfo.setNickname(infoResp.getDisplayName());
        }
        accountInfo.setHeadPictureUrl(infoResp.getHeadPictureURL());
        AppContext.getInstance().setAccountInfo(accountInfo);
    }

    private void refreshSessionId(String accessToken) {
        AccountInfo accountInfo = AppContext.getInstance().getAccountInfo();
        PgsAuthRequest request = new PgsAuthRequest.Builder()
            .setAppId(accountInfo.getAppId())
            .setCpId(accountInfo.getCpId())
            .setAccessToken(accessToken)
            .setMethod("client.gdps.hwaccesstoken.login")
            .setServiceType("gameCenter.gameDevPlayerMoment")
            .build();
        // The response comes back as a return value, not through a callback, so the caller's
        // thread waits for it.
        PgsAuthResponse response = PgsAuthService.getInstance()
            .signInSync(AppContext.getInstance().getContext(), accountInfo.getServerUrl(), request);
        // A null response leaves the old session id and player id in place.
        if (response == null) {
            Logger.warn("UserService", "get empty sessionId");
            return;
        }
        accountInfo.setSessionId(response.getSessionId());
        accountInfo.setPlayerId(response.getPlayerId());
        AppContext.getInstance().setAccountInfo(accountInfo);
    }

    /**
     * Asks the server, off the main thread, whether the player must sign the agreement, and shows
     * it if so.
     */
    private void askAgreement(Context context) {
        // The agreement status is queried on a new background thread, so the calling thread does
        // not wait for it.
        new Thread(() -> {
            AgreementService.getInstance().queryAgreementStatus(context);
            // Without an Activity for this context the agreement is not shown, but the status
            // query has still run.
            if (ActivityUtils.getActivity(context) != null) {
                AgreementService.getInstance().showAgreementIfNeeded(context, ActivityUtils.getActivity(context));
            }
        }).start();
    }

    public void signIn(final Context context, Class signInClass, final LoginCheckCallback callback) {
        // The forum session may come on this try or on a later one; once it has come, the
        // agreement is asked.
        final boolean hadSession = AppContext.getInstance().isAccountAuthorized();
        LoginCheckCallback loginCheckCallBack = new LoginCheckCallback() {
            @Override
            public void onFailure() {
                callback.onFailure();
                // The callback is called before the toast, so the caller's handler runs before the
                // message appears.
                ToastUtils.show(context.getString(R.string.gdp_forum_hw_account_login_fail));
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onSuccess() {
                checkAndSignInPgsMoment(context, new LoginCheckCallback() {
                    @Override
                    public void onFailure() {
                        callback.onFailure();
                        ToastUtils.show(
                            context.getString(R.string.gdp_forum_base_server_error_toast));
                    }

                    @Override
                    public void onSuccess() {
                        checkLogin(context, new LoginCheckCallback() {
                            @Override
                            public void onFailure() {
                                callback.onFailure();
                                ToastUtils.show(
                                    context.getString(R.string.gdp_forum_base_server_error_toast));
                            }

                            @Override
                            public void onSuccess() {
                                // hadSession was read before any step ran. So the agreement is
                                // asked only when this call is the one that set up the forum
                                // session, and not when the session already existed.
                                if (!hadSession) {
                                    askAgreement(context);
                                }
                                callback.onSuccess();
                            }
                        });
                    }
                });
            }
        };
        checkAndSignIn(context, signInClass, loginCheckCallBack);
    }

    /**
     * Skips the refresh for an empty token. Otherwise it updates the nickname and head URL, then
     * the session, then the expiry. Each call waits for its service and only logs when it gets no
     * data, and the method does not check that AccountInfo exists.
     */
    public void refreshUserInfo(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            Logger.warn("UserService", "refreshUserInfo: empty accessToken");
            return;
        }
        refreshUserNicknameAndHeadUrl(accessToken);
        refreshSessionId(accessToken);
        refreshExpireIn(accessToken);
    }

    /**
     * Unlike refreshUserInfo, this checks that AccountInfo is set before refreshing. It returns
     * true once the refresh has run, even when some of the refresh calls got no data.
     */
    public boolean refreshUserInfoByAccessToken(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            Logger.error("UserService", "refreshUserInfoByAccessToken failed: get empty accessToken");
            return false;
        } else {
            if (AppContext.getInstance().getAccountInfo() == null) {
                Logger.error("UserService", "refreshUserInfoByAccessToken failed: pgsMoment not init");
                return false;
            }
            refreshUserInfo(accessToken);
            return true;
        }
    }

    /**
     * Same lazy-holder singleton as in AppContext; the private constructor lets only this holder
     * create the instance.
     */
    private static final class Holder {
        private static final UserService INSTANCE = new UserService();
    }
}
