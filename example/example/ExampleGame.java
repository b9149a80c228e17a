package example;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.PgsMomentMainActivity;

import localforum.ForumApi;
import localforum.LocalForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The example game, run on Robolectric as its Android host (see the README): it starts the local
 * forum server with one app, one player and a plate of two topics, opens the game's screen, prints
 * what the SDK answers, then opens the screens the SDK started and prints what the first one shows.
 * Run: mvn -q test-compile exec:exec@example
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void play() throws Exception {
        LocalForumServer server = LocalForumServer.start();
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.CLIENT_ID,
            ExampleGameActivity.CLIENT_SECRET, "example-cp");
        server.addPlayer(ExampleGameActivity.PLAYER_TOKEN, "player-1");
        ForumApi forum = ForumApi.get();
        forum.addPlate(ExampleGameActivity.APP_ID, "Example plate");
        forum.addTopic(ExampleGameActivity.APP_ID, "Welcome", "alice", "First topic, with a picture.",
            Arrays.asList(ForumApi.imageUrl("welcome")), 5, 2);
        forum.addTopic(ExampleGameActivity.APP_ID, "Patch notes", "bob", "What changed this week.",
            Collections.emptyList(), 1, 0);

        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitFor(game, 2);
        assertFalse("no answer from the SDK", game.results.isEmpty());

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            return;
        }
        System.out.println("started: " + started.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(PgsMomentMainActivity.class, started).setup().get();
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println("started: " + page.getComponent().getShortClassName());
        Activity plate = Robolectric.buildActivity(PgsMomentPlateDetailActivity.class, page).setup().get();
        View screen = plate.getWindow().getDecorView();
        // The page and list load over HTTP, the page shows after a delayed message, then Glide
        // loads the thumbnail: run the main looper and its clock until the thumbnail is there.
        for (int i = 0; i < 300 && !images(screen).contains("forum_post_monent_banner"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("title card:" + texts(find(screen, "gdp_pgs_moment_titlecard_container")));
        List<View> rows = rows(plate);
        System.out.println("list rows: " + rows.size() + " (with the hidden no-data and load-more cards)");
        int shown = 0;
        for (View row : rows) {
            String line = texts(row) + images(row);
            if (!line.isEmpty()) {
                System.out.println("topic row " + (++shown) + ":" + line);
            }
        }
    }

    /** Runs the main looper until the game has that many answers, or 10 s pass. */
    static void waitFor(ExampleGameActivity game, int answers) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (game.results.size() < answers && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The rows of the first list on the screen. */
    static List<View> rows(Activity activity) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = first(activity.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    /** The shown texts under the view, each as id=text. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out, false);
        return out.toString();
    }

    /** The shown images under the view that hold a loaded bitmap. */
    static String images(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out, true);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out, boolean images) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!images && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(name(view)).append("=").append(((TextView) view).getText()).append("]");
        }
        if (images && view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                out.append(" [").append(name(view)).append(": bitmap ")
                    .append(((BitmapDrawable) drawable).getBitmap().getWidth()).append("x")
                    .append(((BitmapDrawable) drawable).getBitmap().getHeight()).append("]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, images);
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }
}
