package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

public class ThumbnailAdapterFactory {
    /**
     * createAdapter
     *
     * <p>
     * This method creates a thumbnail adapter based on the media type
     *
     * @param context The context of the thumbnail adapter
     * @param mediaType The media type of the thumbnail adapter, can be "image" or "video"
     */
    public static MediaGridAdapter createAdapter(Context context, String mediaType) {
        // A null or empty type is treated as "image".
        mediaType = TextUtils.isEmpty(mediaType) ? "image" : mediaType;
        switch (mediaType) {
            // Video returns null, so callers must handle a null adapter.
            case "video":
                Logger.error("BaseThumbnailAdapter", "not supported media type:video");
                return null;
            case "image":
            // Any unrecognized type falls back to the image adapter.
            default:
                return new MediaGridAdapter2(context);
        }
    }
}
