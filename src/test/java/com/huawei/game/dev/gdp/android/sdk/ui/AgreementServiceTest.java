/*
 * Covers the agreement dialog that appears after a successful sign-in, using the local account
 * server and the shared sign-in steps. Each test signs in through a screen with a sign-in service,
 * waits for the latest alert dialog, and checks that the account info in AppContext says signing
 * is needed. Accepting records both agreements on the server and clears that flag; declining
 * finishes the screen; a forum login that failed and then succeeds on a retry still asks for the
 * agreement. The link test taps the two names in the dialog text and checks which page each one
 * opens.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport.await;
import static com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ProtocolJumpUtils;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ProtocolWebViewActivity;

import localforum.AuthApi;
import localforum.LocalForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** The user agreement after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AgreementServiceTest {
    private AuthTestSupport.SignInActivity screen;

    /**
     * Capacity 2 bounds the results waiting to be read; add throws IllegalStateException once the
     * queue is full, so a third unread result fails the test.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(2);

    @Before
    public void setUp() throws Exception {
        AuthTestSupport.initSdk();
        AuthTestSupport.accountSignsIn("acc-1", "player-1", "Alice", 20);
        screen = AuthTestSupport.openScreen();
    }

    private void signIn() throws InterruptedException {
        // Answers the account sign-in screen with RESULT_OK, then waits for the callback result.
        AuthTestSupport.signIn(screen, Activity.RESULT_OK, recorder(results));
        assertEquals("success", await(results));
    }

    private AlertDialog agreementDialog() throws InterruptedException {
        // The dialog shows after the sign-in answer, on the main looper, so it is polled.
        AuthTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppContext.getInstance().getAccountInfo().isNeedSignAgreement());
        return dialog;
    }

    @Test
    public void acceptingSignsOnTheServer() throws Exception {
        signIn();
        click(agreementDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AuthTestSupport.waitUntil(() -> !AppContext.getInstance().getAccountInfo().isNeedSignAgreement());
        // The server has both agreement ids recorded for the player.
        assertTrue(AuthApi.get().hasSigned("player-1", 107));
        assertTrue(AuthApi.get().hasSigned("player-1", 10002));
        // Accepting keeps the screen open, unlike declining.
        assertFalse(screen.isFinishing());
        // The server now answers that nothing needs signing.
        AgreementService.getInstance().queryAgreementStatus(screen);
        assertFalse(AppContext.getInstance().getAccountInfo().isNeedSignAgreement());
    }

    @Test
    public void decliningClosesTheScreen() throws Exception {
        signIn();
        click(agreementDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        // Lets queued main-thread work run before checking whether the screen finished.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(AuthApi.get().hasSigned("player-1", 107));
    }

    @Test
    public void agreementIsAskedWhenTheForumLoginSucceedsOnARetry() throws Exception {
        // The forum login endpoint fails, so the first sign-in ends in failure while the account
        // step itself succeeds.
        LocalForumServer.start().setDown("client.gdps.hwaccesstoken.login", true);
        AuthTestSupport.signIn(screen, Activity.RESULT_OK, recorder(results));
        assertEquals("failure", await(results));
        LocalForumServer.start().setDown("client.gdps.hwaccesstoken.login", false);
        // The account is signed in already: the retry goes straight to the forum login.
        UserService.getInstance().signIn(screen, AuthTestSupport.SignInActivity.class, recorder(results));
        assertEquals("success", await(results));
        Button agree = agreementDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        click(agree);
        AuthTestSupport.waitUntil(() -> AuthApi.get().hasSigned("player-1", 10002));
    }

    @Test
    public void theTwoNamesInTheMessageOpenTheirPages() throws Exception {
        signIn();
        TextView message = agreementDialog().findViewById(android.R.id.message);
        assertTrue(message.isShown() && message.isEnabled());
        tapText(message, screen.getString(R.string.gdp_agreement_dialog_terms));
        // The terms name opens the web page with the URL built for type 1; the privacy name uses
        // type 2.
        assertEquals(ProtocolJumpUtils.buildUrl(screen, 1), startedPage().getStringExtra("urlPath"));
        tapText(message, screen.getString(R.string.gdp_agreement_dialog_privacy));
        assertEquals(ProtocolJumpUtils.buildUrl(screen, 2), startedPage().getStringExtra("urlPath"));
        // The privacy URL starts with the configured PRIVACY value.
        assertTrue(ProtocolJumpUtils.buildUrl(screen, 2).startsWith(ApplicationHelper.getConfigValue("PRIVACY")));
    }

    /** Taps the link on the word, as LinkMovementMethod does for a finger on it. */
    private static void tapText(TextView view, String word) {
        // Without LinkMovementMethod the spans would not react to a touch, so the dialog text must
        // have it.
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        int offset = view.getText().toString().indexOf(word);
        // Gets the spans over the word's characters; exactly one must be there, otherwise the word
        // has no link or overlapping links.
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(offset, offset + word.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calls the span's onClick directly, which is what LinkMovementMethod does when a finger
        // lifts on it.
        links[0].onClick(view);
    }

    /** The page the tap opened; the screen also started the account sign-in before it. */
    private Intent startedPage() {
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        // Intents without a component, such as the account sign-in start, are skipped so the first
        // one with a component is the page.
        while (started != null && started.getComponent() == null) {
            started = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(ProtocolWebViewActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
