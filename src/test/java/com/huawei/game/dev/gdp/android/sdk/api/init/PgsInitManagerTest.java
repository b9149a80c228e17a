/*
 * Runs PgsInitManager.init against a LocalForumServer holding one app and one player, checking the
 * code it answers, the state it leaves in AppContext and whether it contacts the server. setUp
 * resets the server and marks init as not done, so each test starts uninitialised. init() builds
 * the parameters, runs work already posted to the main looper, then waits up to 10 seconds for the
 * first callback.
 */
package com.huawei.game.dev.gdp.android.sdk.api.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;

import localforum.LocalForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PgsInitManagerTest {
    private LocalForumServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalForumServer.start();
        server.reset();
        server.addApp("app-1", "client-1", "secret-1", "cp-1");
        server.addPlayer("player-token", "player-1");
        AppContext.getInstance().setInitResult(false);
    }

    private Response init(String secret, String playerToken) throws InterruptedException {
        // Two slots, so an extra callback would not throw; only the first answer is polled.
        BlockingQueue<Response> answers = new ArrayBlockingQueue<>(2);
        MomentInitParam param = new MomentInitParam(RuntimeEnvironment.getApplication(), "app-1",
            "client-1", secret, playerToken);
        PgsInitManager.getInstance().init(param, new PgsInitCallback() {
            @Override
            public void onSuccess(Response response) {
                answers.add(response);
            }

            @Override
            public void onFailure(Response response) {
                answers.add(response);
            }
        });
        // Main-looper work that init posted runs here before the wait begins.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Response response = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback", response);
        return response;
    }

    @Test
    public void initAuthorisesDeveloperAndPlayer() throws Exception {
        assertEquals(RtnCodeEnum.SUCCESS.getCode(), init("secret-1", "player-token").getRtnCode());
        assertEquals("cp-1", AppContext.getInstance().getAccountInfo().getCpId());
        assertEquals("client-1", AppContext.getInstance().getAppConfig().getClientId());
    }

    @Test
    public void failedInitRunsAgainAndSuccessAnswersAtOnce() throws Exception {
        // A wrong secret fails developer auth and an unknown player token fails player auth;
        // neither failure stops a later init from running again.
        assertEquals(RtnCodeEnum.DEVELOPER_AUTH_FAIL.getCode(), init("wrong", "player-token").getRtnCode());
        assertEquals(RtnCodeEnum.PLAYER_ACCOUNT_AUTH_FAIL.getCode(), init("secret-1", "unknown").getRtnCode());
        assertEquals(RtnCodeEnum.SUCCESS.getCode(), init("secret-1", "player-token").getRtnCode());
        // After a success, another init answers SUCCESS even with the wrong secret and sends no
        // request, which the unchanged count shows.
        int requests = server.getRequestCount();
        assertEquals(RtnCodeEnum.SUCCESS.getCode(), init("wrong", "player-token").getRtnCode());
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void appWithoutForumGetsServiceNotEnabled() throws Exception {
        // Valid credentials still give SERVICE_NOT_ENABLED when the app's forum is switched off on
        // the server.
        server.setForumEnabled("app-1", false);
        assertEquals(RtnCodeEnum.SERVICE_NOT_ENABLED.getCode(), init("secret-1", "player-token").getRtnCode());
    }
}
