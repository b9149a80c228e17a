/*
 * Drives the SDK's sign-in through AuthTestSupport under Robolectric and checks each outcome
 * through the strings that await takes from the queue given to the recorder. A cancelled or failed
 * sign-in reports back without running the action. An account with an empty nickname gets a guide
 * dialog instead, and that dialog's positive button starts the account settings screen.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport.accountSignsIn;
import static com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport.await;
import static com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport.recorder;
import static com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.support.account.SignedInAccount;
import com.huawei.hms.support.account.result.AuthAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** Sign-in failures and the nickname guide. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    /**
     * Holds up to four outcome strings. Both tests end by asserting it is empty, so a leftover
     * entry means an outcome was reported more than once.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every sign-in starts from a freshly initialised SDK.
        AuthTestSupport.initSdk();
    }

    @Test
    public void failedOrCancelledSignInDoesNotRunTheAction() throws Exception {
        // The player closes the account sign-in screen.
        signIn(AuthTestSupport.openScreen(), Activity.RESULT_CANCELED, recorder(results));
        assertEquals("cancel", await(results));
        // Nobody is signed in to the account service: the account sign-in fails.
        signIn(AuthTestSupport.openScreen(), Activity.RESULT_OK, recorder(results));
        assertEquals("failure", await(results));
        // The account token is one the server does not know: no session.
        SignedInAccount.set(new AuthAccount("open-x", "Mallory", "unknown-token"));
        signIn(AuthTestSupport.openScreen(), Activity.RESULT_OK, recorder(results));
        assertEquals("failure", await(results));
        assertFalse(AppContext.getInstance().getAccountInfo().hasSessionId());
        // No further outcome may follow the three awaited ones.
        assertTrue(results.isEmpty());
    }

    @Test
    public void accountWithoutNicknameGetsTheNicknameGuide() throws Exception {
        // Registers an account whose nickname is empty, the case that must bring up the guide
        // rather than report an outcome.
        accountSignsIn("acc-3", "player-3", "", 20);
        AuthTestSupport.SignInActivity screen = AuthTestSupport.openScreen();
        signIn(screen, Activity.RESULT_OK, recorder(results));
        // The dialog appears asynchronously, so the test polls for it instead of checking at once.
        AuthTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The guide alone: no error toast, and the action is not run.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(results.isEmpty());
        assertEquals(screen.getString(com.huawei.game.dev.gdp.android.sdk.R.string.gdp_nickname_guide_message),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the main looper's queued work so that the activity start caused by the click gets
        // recorded.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Skips any other started activities until one carries the account settings action; null
        // means that none was started.
        do {
            started = Shadows.shadowOf(screen).getNextStartedActivity();
        } while (started != null && !"com.huawei.hwid.ACTION_MAIN_SETTINGS".equals(started.getAction()));
        assertNotNull("account settings not opened", started);
    }
}
