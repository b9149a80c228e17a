/*
 * Exercises the game-service and in-app-purchase adapters under Robolectric, with account, player
 * and purchase state set through static setters on SignedInAccount and IapClient. Every adapter
 * call gets a recording callback that appends whatever it receives, result or exception, to the
 * shared answers list, and last() drains the main looper before reading the newest entry, so
 * results posted to the main thread are seen. tearDown clears the static account state so one
 * test's sign-in never carries into the next. The tests cover silent and interactive sign-in,
 * player info and its adult codes, game begin and end reports, the purchase cycle,
 * exception-handler codes and null arguments.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.SignedInAccount;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {
    /**
     * Rebuilt before each test.
     */
    private Activity activity;

    /** What each callback received, in order. */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Both overloads write into answers, so a test tells success from failure by the type of the
     * last entry.
     */
    private <T> ResultCallback<T> record() {
        return new ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                answers.add(result);
            }

            @Override
            public void onResult(Exception e) {
                answers.add(e);
            }
        };
    }

    /**
     * Queued main-looper work runs first; if no callback has fired at all the list is empty and
     * get(-1) throws IndexOutOfBoundsException.
     */
    private Object last() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return answers.get(answers.size() - 1);
    }

    @Before
    public void setUp() {
        // Built and moved through its lifecycle so its shadow records the activities the adapters
        // start for a result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // This state is static and outlives a test, so clearing it makes each test begin signed
        // out with no player extra info.
        SignedInAccount.set(null);
        SignedInAccount.setPlayerExtraInfo(null);
    }

    @Test
    public void accountSignsInSilentlyOrReportsWhyNot() {
        // With no account set, silent sign-in answers with an exception rather than an account.
        HuaweiGameService.silentSignIn2(activity, record());
        assertTrue(last() instanceof Exception);
        SignedInAccount.set(new AuthAccount("open-1", "Ann", "token-1"));
        HuaweiGameService.silentSignIn2(activity, record());
        assertEquals("Ann", ((AuthAccount) last()).getDisplayName());
        // Interactive sign-in starts an activity for a result; only the intent's action is
        // checked, not the request code 7.
        HuaweiGameService.signIn(activity, 7);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(started.getAction().contains("SIGN_IN"));
    }

    @Test
    public void playerEventsAndAdultCodes() {
        SignedInAccount.set(new AuthAccount("open-1", "Ann", "token-1"));
        PlayersClient client = HuaweiGameService.getGamePlayer(activity, record());
        Player player = (Player) last();
        assertEquals("open-1", player.getPlayerId());
        // The three extra-info cases trace to the codes asserted below: first flag true and second
        // false gives 0, both true gives 1, first false gives -1.
        SignedInAccount.setPlayerExtraInfo(new PlayerExtraInfo(true, false, "open-1", 5));
        HuaweiGameService.getPlayerExtraInfo(client, "open-1", record());
        assertEquals(0, last());
        SignedInAccount.setPlayerExtraInfo(new PlayerExtraInfo(true, true, "open-1", 5));
        HuaweiGameService.getPlayerExtraInfo(client, "open-1", record());
        assertEquals(1, last());
        SignedInAccount.setPlayerExtraInfo(new PlayerExtraInfo(false, false, "open-1", 5));
        HuaweiGameService.getPlayerExtraInfo(client, "open-1", record());
        assertEquals(-1, last());
        // The transaction id passed to the callback must match the one logged under the
        // K3_LOGIN_REGISTER tag, and submitGameEnd is then given that same id.
        HuaweiGameService.submitGameBegin(client, player, record());
        String transactionId = (String) last();
        assertTrue(ShadowLog.getLogsForTag("K3_LOGIN_REGISTER").stream().anyMatch(
            log -> log.msg.equals("submitGameBegin -> onSuccess. transactionId : " + transactionId)));
        HuaweiGameService.submitGameEnd(client, player, transactionId);
        // No assertion follows; the test only requires the end report and anything it posts to run
        // without throwing.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseAnswersWhatBillingHolds() {
        IapClient iap = new IapClient();
        // Not signed in, the readiness check fails; the handler maps that exception to 60050 and
        // starts an activity with request code 3005.
        HuaweiIapService.isEnvReady(iap, record());
        Exception notSignedIn = (Exception) last();
        assertEquals(60050, IapExceptionHandler.handleIapException(activity, notSignedIn));
        assertEquals(3005, Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
        SignedInAccount.set(new AuthAccount("open-1", "Ann", "token-1"));
        HuaweiIapService.createPurchaseIntent(iap, "gem", 0, "payload", record());
        PurchaseIntentResult intent = (PurchaseIntentResult) last();
        // For the status of this purchase intent, startResolutionForResult reports false.
        assertFalse(HuaweiIapService.startResolutionForResult(activity, intent.getStatus(), 9));
        HuaweiIapService.obtainOwnedPurchases(iap, 0, null, record());
        assertTrue(((OwnedPurchasesResult) last()).getItemList().isEmpty());
        // A granted purchase appears in the owned list; consuming it by token t-1 and idling
        // removes it again, as the next query shows.
        IapClient.grantOwnedPurchase("gem", "t-1");
        HuaweiIapService.obtainOwnedPurchases(iap, 0, null, record());
        assertEquals("gem", ((OwnedPurchasesResult) last()).getItemList().get(0));
        HuaweiIapService.consumeOwnedPurchase(iap, "t-1");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        HuaweiIapService.obtainOwnedPurchases(iap, 0, null, record());
        assertTrue(((OwnedPurchasesResult) last()).getItemList().isEmpty());
        // A status carrying an Intent: the handler returns its code 60055 and starts an activity
        // with request code 4005, while a non-IAP exception gives 0.
        IapApiException resolvable = new IapApiException(new Status(60055, "m", new Intent("x")));
        assertEquals(60055, IapExceptionHandler.handleIapException(activity, resolvable));
        assertEquals(4005, Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(0, IapExceptionHandler.handleIapException(activity, new RuntimeException()));
    }

    @Test
    public void nullArgumentsReturnWithoutCallback() {
        // Null arguments return early without a callback, and getGamePlayer returns null; answers
        // stays empty even after the looper is drained.
        HuaweiGameService.silentSignIn2(null, record());
        assertNull(HuaweiGameService.getGamePlayer(null, record()));
        HuaweiIapService.isEnvReady(null, record());
        assertFalse(HuaweiIapService.startResolutionForResult(null, null, 1));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
    }
}
