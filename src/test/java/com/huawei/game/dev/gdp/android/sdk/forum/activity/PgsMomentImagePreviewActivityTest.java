/*
 * Checks the full-screen preview opened from a post's picture grid. A topic is seeded with three
 * picture URLs, the forum is opened and, once the post's MomentImgView holds its thumbnails, the
 * middle one is tapped. The preview is built from the started intent; shownColour finds the pager
 * page in view and reads its picture's colour, which is compared with the thumbnails' colours to
 * tell the pictures apart without knowing their content. A synthetic left swipe must then bring
 * the third page into view. Each check polls with waitUntil because pictures load asynchronously.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.MomentImgView;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivityTest;
import com.huawei.game.dev.gdp.android.sdk.media.widget.GdpScaleView;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;
import com.huawei.game.dev.gdp.android.sdk.ui.ForumImageUtils;

import localforum.ForumApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Tapping a picture of a post shows it full screen; a swipe shows the next one. */
@RunWith(RobolectricTestRunner.class)
public class PgsMomentImagePreviewActivityTest {
    /** The colour of a picture as loaded (its top row is plain), or 0 before it is. */
    private static int colour(ImageView view) {
        // No drawable, or any drawable other than a BitmapDrawable, counts as not yet loaded.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One pixel of the plain top row is enough to tell the pictures apart.
        return bitmap.getPixel(1, 0);
    }

    /** The colour of the picture on the page that the pager shows. */
    private static int shownColour(View pager) {
        // Climbs from each picture to the pager's direct child that holds it; only the page in
        // view has its left edge at the pager's scroll offset. For example, with pages 1080 px
        // wide, scrollX 1080 selects the page whose left is 1080, the second one.
        for (GdpScaleView picture : PgsMomentPublishPostActivityTest.viewsOf(pager, GdpScaleView.class)) {
            View page = picture;
            while (page.getParent() != pager) {
                page = (View) page.getParent();
            }
            if (page.getLeft() == pager.getScrollX()) {
                return colour(picture);
            }
        }
        // 0 when no page lines up with the scroll offset, for instance mid-scroll.
        return 0;
    }

    private static void swipeLeft(View view) {
        // All events share one down time, so they form a single gesture.
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Goes down at 80% of the width and moves left in five steps of 14%, 10 ms apart, then
        // lifts at 10%; at a width of 1000 the points are 800, 660, 520, 380, 240, 100, and up at
        // 100.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() * 0.8f, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                view.getWidth() * (0.8f - 0.14f * i), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
    }

    @Test
    public void aTappedPictureOpensFullScreenAndASwipeShowsTheNext() throws Exception {
        // The device's GL limit on a picture's size (Robolectric has no EGL to ask).
        ReflectionHelpers.setStaticField(ForumImageUtils.class, "maxTextureSize", 4096);
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
        ForumApi.get().addTopic("app-1", "Screenshots", "bob", "three pictures",
            Arrays.asList(ForumApi.imageUrl("a"), ForumApi.imageUrl("b"), ForumApi.imageUrl("c")), 0, 0);
        assertEquals(0, OpenForumManagerTest.open(1).getRtnCode());
        Activity plate = OpenForumManagerTest.startedPlatePage();
        View screen = plate.getWindow().getDecorView();
        // Waits for exactly one post card whose picture cell has been inflated before the grid is
        // read.
        OpenForumManagerTest.waitUntil(() -> PgsMomentPublishPostActivityTest.viewsOf(screen, MomentImgView.class).size() == 1
            && PgsMomentPublishPostActivityTest.viewsOf(screen, MomentImgView.class).get(0).findViewById(
                R.id.forum_post_card_moment_item_img) != null);
        GridView grid = PgsMomentPublishPostActivityTest.viewsOf(screen, GridView.class).get(0);
        ImageView[] thumbnails = new ImageView[3];
        // Child i of the grid is taken as picture i.
        for (int i = 0; i < 3; i++) {
            thumbnails[i] = grid.getChildAt(i).findViewById(R.id.forum_post_card_moment_item_img);
        }
        // The thumbnails' colours serve as the reference that the preview's pages are compared
        // with.
        OpenForumManagerTest.waitUntil(() -> colour(thumbnails[2]) != 0);

        // Position 1 is the second picture, so the preview should open on it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        OpenForumManagerTest.waitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
            .peekNextStartedActivity() != null);
        PgsMomentImagePreviewActivity preview = Robolectric.buildActivity(PgsMomentImagePreviewActivity.class,
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View pager = preview.findViewById(R.id.image_view_pager);
        // The page in view must show the tapped second picture.
        OpenForumManagerTest.waitUntil(() -> shownColour(pager) == colour(thumbnails[1]));

        swipeLeft(pager);
        // The third page lies at a scroll offset of twice the pager width, since each page is as
        // wide as the pager.
        OpenForumManagerTest.waitUntil(() -> pager.getScrollX() == 2 * pager.getWidth()
            && shownColour(pager) == colour(thumbnails[2]));
    }
}
