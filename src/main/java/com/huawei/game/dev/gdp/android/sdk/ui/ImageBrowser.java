package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.Intent;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentImagePreviewActivity;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen image preview.
 */
public final class ImageBrowser {
    private ImageBrowser() {
    }

    /**
     * Shows the images, starting at one of them.
     *
     * @param context context
     * @param position index of the first image shown
     * @param images the images
     * @param newTask true to start the preview in a new task, for contexts that are not activities
     */
    public static void open(Context context, int position, List<ImageBean> images, boolean newTask) {
        if (context == null || images == null || images.isEmpty()) {
            Logger.warn("ImageBrowser", "no image to show");
            return;
        }
        Intent intent = new Intent(context, PgsMomentImagePreviewActivity.class);
        intent.putExtra("curOffset", position);
        intent.putExtra("imageBeans", new ArrayList<>(images));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
