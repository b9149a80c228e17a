package com.huawei.game.dev.gdp.android.sdk.ui;

import static com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport.await;
import static com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import localforum.AuthApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** The user agreement after sign-in (issue 4, job 3). */
@RunWith(RobolectricTestRunner.class)
public class AgreementServiceTest {
    private AuthTestSupport.SignInActivity screen;

    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
        AuthTestSupport.accountSignsIn("acc-1", "player-1", "Alice", 20);
        screen = AuthTestSupport.openScreen();
        BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        AuthTestSupport.signIn(screen, Activity.RESULT_OK, recorder(results));
        assertEquals("success", await(results));
    }

    private AlertDialog agreementDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(AppContext.getInstance().getAccountInfo().isNeedSignAgreement());
        return dialog;
    }

    @Test
    public void acceptingSignsOnTheServer() throws Exception {
        agreementDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AuthTestSupport.waitUntil(() -> !AppContext.getInstance().getAccountInfo().isNeedSignAgreement());
        assertTrue(AuthApi.get().hasSigned("player-1", 107));
        assertTrue(AuthApi.get().hasSigned("player-1", 10002));
        assertFalse(screen.isFinishing());
        // The server now answers that nothing needs signing.
        AgreementService.getInstance().queryAgreementStatus(screen);
        assertFalse(AppContext.getInstance().getAccountInfo().isNeedSignAgreement());
    }

    @Test
    public void decliningClosesTheScreen() throws Exception {
        agreementDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(AuthApi.get().hasSigned("player-1", 107));
    }
}
