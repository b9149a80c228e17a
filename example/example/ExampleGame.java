package example;

import static org.junit.Assert.assertFalse;

import android.os.Looper;

import localforum.LocalForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The example game, run on Robolectric as its Android host (see the README): it starts the local
 * forum server with one app and one player, opens the game's screen, and prints what the SDK
 * answers. Run: mvn -q test-compile exec:exec@example
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void play() throws Exception {
        LocalForumServer server = LocalForumServer.start();
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.CLIENT_ID,
            ExampleGameActivity.CLIENT_SECRET, "example-cp");
        server.addPlayer(ExampleGameActivity.PLAYER_TOKEN, "player-1");

        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitFor(game, 1);
        assertFalse("no answer from the SDK", game.results.isEmpty());
    }

    /** Runs the main looper until the game has that many answers, or 10 s pass. */
    static void waitFor(ExampleGameActivity game, int answers) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (game.results.size() < answers && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
