/*
 * A Robolectric test that taps the plate screen's publish button, answers the sign-in screen
 * started for a result, and checks that the publish screen opens only after RESULT_OK. tapPublish
 * drives one tap and returns the publish intent, or null. The account must be set up with
 * accountSignsIn before tapping. After the successful round, the app context holds that account's
 * player id and reports being signed in.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in from the plate screen's publish button, through its own sign-in service. */
@RunWith(RobolectricTestRunner.class)
public class PlateDetailSignInTest {
    /** Taps publish, answers the account sign-in screen, and returns the publish screen if it opened. */
    public static Intent tapPublish(PgsMomentPlateDetailActivity plate, int signInResult) throws InterruptedException {
        // Calls the publish button's click handler directly, with no view.
        plate.addBtnClick(null);
        ShadowActivity shadow = Shadows.shadowOf(plate);
        // Answers the screen the tap started for a result with the result passed in.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, signInResult, new Intent());
        // Up to 40 rounds of idling the main looper and sleeping 50 ms, about two seconds, for the
        // sign-in chain to finish.
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Drains every started intent each round; those for other screens are discarded, and
            // null is returned if publish never starts.
            for (Intent started = shadow.getNextStartedActivity(); started != null;
                started = shadow.getNextStartedActivity()) {
                if (started.getComponent() != null && started.getComponent().getClassName()
                    .equals(PgsMomentPublishPostActivity.class.getName())) {
                    return started;
                }
            }
        }
        return null;
    }

    @Test
    public void publishRunsOnlyAfterTheSignInChain() throws Exception {
        AuthTestSupport.initSdk();
        AuthTestSupport.accountSignsIn("acc-1", "player-1", "Alice", 20);
        PgsMomentPlateDetailActivity plate = Robolectric.buildActivity(PgsMomentPlateDetailActivity.class).setup().get();
        // Cancelled first on the same screen, then answered with OK.
        assertNull("cancelled sign-in opened publish", tapPublish(plate, Activity.RESULT_CANCELED));
        assertEquals(PgsMomentPublishPostActivity.class.getName(),
            tapPublish(plate, Activity.RESULT_OK).getComponent().getClassName());
        assertEquals("player-1", AppContext.getInstance().getAccountInfo().getPlayerId());
        assertTrue(AppContext.getInstance().isLoggedIn());
    }
}
