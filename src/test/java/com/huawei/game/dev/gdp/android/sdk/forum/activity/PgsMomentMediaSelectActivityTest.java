/*
 * Tests the post editor's picture picker against a fake media store. MediaStoreProvider is
 * registered under the MediaStore authority and answers queries from the rows addDeviceImages
 * inserts, so the picker sees real PNG files in the app's external files directory. The test ticks
 * ten pictures and checks the nine-picture cap, opens the browser from the third, unticks it there
 * and hands the browser's result back, then confirms and passes the picks to the editor. The
 * editor's thumbnails and preview intent must show the eight remaining pictures in their original
 * order. Results between screens are delivered by hand with receiveResult.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import static com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManagerTest;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivityTest;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.ui.AuthTestSupport;

import localforum.ForumApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Picking the device's pictures for a post, up to the limit, browsing and previewing them. */
@RunWith(RobolectricTestRunner.class)
public class PgsMomentMediaSelectActivityTest {
    /** The device's media store: the rows inserted through the content resolver, in the columns asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order and are never removed.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids start at 1 and follow the row count, so the returned URI ends with the id stored
            // in the row; e.g. the third insert gets _ID 3 and a URI ending in /3. The caller's
            // ContentValues is changed in place.
            values.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Nothing is ever deleted or updated; both report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts count PNG pictures (20+i by 10 pixels) on the device and in its media store; storage is granted. */
    public static List<File> addDeviceImages(int count) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage read and write so the picker can query the store and read the files.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fake provider is installed under the MediaStore authority before any insert, so
        // inserts and the picker's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File dir = app.getExternalFilesDir("Pictures");
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "pic" + i + ".png");
            // Each picture has its own width 20 + i and red level 20 * i, e.g. picture 3 is 23 by
            // 10 with red 60, so they differ in size and colour.
            Bitmap bitmap = Bitmap.createBitmap(20 + i, 10, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(20 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            // Each row records the file's path, type, size and dimensions; all pictures share the
            // "Camera" album.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.WIDTH, 20 + i);
            values.put(MediaStore.MediaColumns.HEIGHT, 10);
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
            // The returned content URI is not kept; the file path is what the test compares later.
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            files.add(file);
        }
        return files;
    }

    private static String title(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void picksUpToTheLimitBrowsesOneAndHandsThePicksToTheEditor() throws Exception {
        AuthTestSupport.initSdk();
        ForumApi.get().addPlate("app-1", "Plate");
        AuthTestSupport.accountSignsIn("acc-1", "player-1", "Alice", 20);
        // Ten pictures, one more than a post accepts.
        List<File> pictures = addDeviceImages(10);
        Activity plate = Robolectric.buildActivity(PgsMomentPlateDetailActivity.class).setup().get();
        PgsMomentPublishPostActivity editor = PgsMomentPublishPostActivityTest.openPublish(plate, false);
        click(editor.findViewById(R.id.insert_img_layout));
        Intent picker = TopicDetailActivityTest.started(editor, PgsMomentMediaSelectActivity.class);
        PgsMomentMediaSelectActivity select = Robolectric.buildActivity(PgsMomentMediaSelectActivity.class,
            picker).setup().get();
        // Waits for the media query to fill in the grid.
        OpenForumManagerTest.waitUntil(() -> select.findViewById(R.id.child_grid) != null);

        // The album cell, then the ten pictures; a post takes nine, so the tenth tick is refused.
        GridView grid = select.findViewById(R.id.child_grid);
        // Child 0 is the album cell, so picture k sits at child k + 1.
        assertEquals(11, grid.getChildCount());
        for (int i = 1; i <= 10; i++) {
            click(grid.getChildAt(i).findViewById(R.id.img_checkbox_layout));
        }
        assertEquals("9/9 selected", title(select, R.id.title_textview));
        // Child 10 is the tenth picture, the one over the limit.
        assertFalse(((CheckBox) grid.getChildAt(10).findViewById(R.id.img_checkbox)).isChecked());

        // Tapping the third picture pages through all of them from it; unticking it frees a place.
        click(grid.getChildAt(3));
        // Child 3 is the third picture, index 2 of the files.
        Intent browse = TopicDetailActivityTest.started(select, PgsMomentImageBrowserActivity.class);
        PgsMomentImageBrowserActivity browser = Robolectric.buildActivity(PgsMomentImageBrowserActivity.class,
            browse).setup().get();
        OpenForumManagerTest.waitUntil(() -> browser.findViewById(R.id.imagepaper) instanceof ViewPager
            && ((ViewPager) browser.findViewById(R.id.imagepaper)).getAdapter() != null);
        // Item 2 is the third picture, counted from 0 over all ten.
        assertEquals(2, ((ViewPager) browser.findViewById(R.id.imagepaper)).getCurrentItem());
        CheckBox tick = browser.findViewById(R.id.img_checkbox);
        assertTrue(tick.isChecked());
        // The picker's own count changes only after the browser's result intent is handed to it
        // below.
        click(tick);
        assertEquals("8/9 selected", title(browser, R.id.title_text));
        // Leaves the browser; its result intent is then passed to the picker with RESULT_OK.
        click(browser.findViewById(R.id.gdp_media_arrow_layout));
        Shadows.shadowOf(select).receiveResult(browse, Activity.RESULT_OK,
            Shadows.shadowOf(browser).getResultIntent());
        OpenForumManagerTest.waitUntil(() -> "8/9 selected".equals(title(select, R.id.title_textview)));

        // Confirms the eight picks; the picker's result goes to the editor under the intent that
        // started the picker.
        click(select.findViewById(R.id.hiappbase_right_title_layout));
        Shadows.shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        // The editor shows the eight picks and an add cell; tapping the second previews all from it.
        androidx.recyclerview.widget.RecyclerView thumbnails = PgsMomentPublishPostActivityTest.viewsOf(
            editor.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class).get(0);
        OpenForumManagerTest.waitUntil(() -> thumbnails.getChildCount() == 9);
        click(thumbnails.getChildAt(1).findViewById(R.id.select_image_item_img));
        Intent preview = TopicDetailActivityTest.started(editor, PgsMomentImagePreviewActivity.class);
        // curOffset is the tapped thumbnail's index, 1 here.
        assertEquals(1, preview.getIntExtra("curOffset", -1));
        @SuppressWarnings("unchecked")
        List<ImageBean> shown = (List<ImageBean>) preview.getSerializableExtra("imageBeans");
        assertEquals(8, shown.size());
        // Picture index 2 was unticked, so it is skipped: entry 1 is picture 1 and entry 2 is
        // picture 3, in the original order.
        assertEquals(pictures.get(1).getAbsolutePath(), shown.get(1).getImgUrl());
        assertEquals(pictures.get(3).getAbsolutePath(), shown.get(2).getImgUrl());
    }
}
