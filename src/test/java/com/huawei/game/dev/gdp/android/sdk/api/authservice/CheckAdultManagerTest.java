/*
 * Checks that CheckAdultManager answers init failure, then not-logged-in, then the age the server
 * holds for the account, then a server failure once the session id is one the server never issued.
 * check() reduces either callback to one string and blocks on AuthTestSupport.await until it
 * arrives.
 */
package com.huawei.game.dev.gdp.android.sdk.api.authservice;

import static org.junit.Assert.assertEquals;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.ui.AccountInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;
import com.huawei.game.dev.gdp.android.sdk.ui.UserService;

import localforum.AuthApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** The adult check. */
@RunWith(RobolectricTestRunner.class)
public class CheckAdultManagerTest {
    /** The age, or "fail <rtnCode>". */
    private static String check() throws InterruptedException {
        // Room for one answer: each check expects exactly one callback, and a second add would
        // throw IllegalStateException.
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        CheckAdultManager.getInstance().checkAdult(new CheckAdultCallback() {
            @Override
            public void onSuccess(int age) {
                answers.add(String.valueOf(age));
            }

            @Override
            public void onFailure(Response response) {
                answers.add("fail " + response.getRtnCode());
            }
        });
        return AuthTestSupport.await(answers);
    }

    @Test
    public void answersTheAgeTheServerHolds() throws Exception {
        AppContext.getInstance().setInitResult(false);
        assertEquals("fail " + RtnCodeEnum.INIT_FAIL.getCode(), check());
        // Init must come before the login check, since without it the first failure code is
        // INIT_FAIL.
        AuthTestSupport.initSdk();
        assertEquals("fail " + RtnCodeEnum.USER_NOT_LOGIN.getCode(), check());

        // The age 16 stored here is what check returns, but only after the token is set on the
        // account and user info is refreshed with it.
        AuthApi.get().addAccount("acc-1", "player-1", "Alice", 16);
        AccountInfo account = AppContext.getInstance().getAccountInfo();
        account.setAccessToken("acc-1");
        UserService.getInstance().refreshUserInfoByAccessToken("acc-1");
        assertEquals("16", check());

        // Changing only the session id is enough to turn the same request into a server failure.
        account.setSessionId("a-session-the-server-never-gave");
        assertEquals("fail " + RtnCodeEnum.SERVER_REQUEST_FAILED.getCode(), check());
    }
}
