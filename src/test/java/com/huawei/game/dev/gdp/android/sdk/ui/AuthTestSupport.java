package com.huawei.game.dev.gdp.android.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitCallback;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitManager;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.PlateDetailSignInService;
import com.huawei.hms.support.account.SignedInAccount;
import com.huawei.hms.support.account.result.AuthAccount;

import localforum.AuthApi;
import localforum.LocalForumServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Shared steps of the sign-in tests: a game that inited the SDK, a screen with a sign-in service, waiting. */
public final class AuthTestSupport {
    private AuthTestSupport() {
    }

    /** A screen that registers its sign-in service the way the forum activities do. */
    public static class SignInActivity extends ComponentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getLifecycle().addObserver(new PlateDetailSignInService(getActivityResultRegistry()));
        }
    }

    /** Inits the SDK against the local server, with no account signed in. */
    public static void initSdk() throws InterruptedException {
        LocalForumServer server;
        try {
            server = LocalForumServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        server.reset();
        AuthApi.get().reset();
        server.addApp("app-1", "client-1", "secret-1", "cp-1");
        server.addPlayer("player-token", "game-player-1");
        SignedInAccount.set(null);
        AppContext.getInstance().setInitResult(false);
        BlockingQueue<Response> answers = new ArrayBlockingQueue<>(1);
        PgsInitManager.getInstance().init(new MomentInitParam(RuntimeEnvironment.getApplication(), "app-1",
            "client-1", "secret-1", "player-token"), new PgsInitCallback() {
                @Override
                public void onSuccess(Response response) {
                    answers.add(response);
                }

                @Override
                public void onFailure(Response response) {
                    answers.add(response);
                }
            });
        assertTrue(await(answers).isSuccess());
    }

    /** The account server knows the token, and the account stand-in signs in with it. */
    public static void accountSignsIn(String token, String playerId, String nickname, int age) {
        AuthApi.get().addAccount(token, playerId, nickname, age);
        SignedInAccount.set(new AuthAccount("open-" + playerId, nickname, token));
    }

    /** "Alice" (player-1) signs in through the whole chain, as a forum screen's action starts it. */
    public static void signInAlice() throws InterruptedException {
        accountSignsIn("acc-1", "player-1", "Alice", 20);
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        signIn(openScreen(), Activity.RESULT_OK, recorder(results));
        assertEquals("success", await(results));
    }

    public static SignInActivity openScreen() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /** Starts sign-in from the screen and answers the account sign-in screen with resultCode. */
    public static void signIn(SignInActivity activity, int resultCode, LoginCheckCallback callback) {
        UserService.getInstance().signIn(activity, SignInActivity.class, callback);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("sign-in screen not started", started);
        shadow.receiveResult(started.intent, resultCode, new Intent());
    }

    /** A callback that reports "success", "failure" or "cancel" and counts the runs of its action. */
    public static LoginCheckCallback recorder(BlockingQueue<String> results) {
        return new LoginCheckCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        };
    }

    /** Waits up to 10 s for an answer, running the main looper meanwhile. */
    public static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            T answer = queue.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return answer;
            }
        }
        throw new AssertionError("no answer");
    }

    /** Waits up to 10 s for the condition, running the main looper meanwhile. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
