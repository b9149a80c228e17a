package com.huawei.game.dev.gdp.android.sdk.ui;

import android.util.SparseArray;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * The forum's stamps by code: 1 hot (topics), 10 moderator and 11 topic author (users). A stamp
 * gives its label (primary), background (secondary) and text colour (tertiary).
 */
public final class ModeratorStampUtil {
    /**
     * Stamp of a hot topic.
     */
    public static final int STAMP_HOT = 1;

    /**
     * Stamp of a moderator.
     */
    public static final int STAMP_MODERATOR = 10;

    /**
     * Stamp of the topic's author.
     */
    public static final int STAMP_HOST = 11;

    private static final SparseArray<DimensionProvider> STAMPS = new SparseArray<>();

    static {
        STAMPS.put(STAMP_HOT, new HotStampDimensionProvider());
        STAMPS.put(STAMP_MODERATOR, new Stamp(R.string.gdp_forum_post_stamp_moderator,
            R.drawable.gdp_forum_stamp_bg_moderator, R.color.gdp_forum_stamp_moderator_text));
        STAMPS.put(STAMP_HOST, new Stamp(R.string.gdp_forum_post_stamp_host,
            R.drawable.gdp_forum_stamp_bg_host, R.color.gdp_forum_stamp_host_text));
    }

    private ModeratorStampUtil() {
    }

    /**
     * The stamp of a user type (10 moderator, 11 author).
     *
     * @param type stamp code
     * @return the stamp, or null for an unknown code
     */
    public static DimensionProvider getStampInfo(int type) {
        return STAMPS.get(type);
    }

    /**
     * The stamp shown on a post or comment.
     *
     * @param stampId stamp code
     * @return the stamp, or null for an unknown code
     */
    public static DimensionProvider stampForId(int stampId) {
        return STAMPS.get(stampId);
    }

    /**
     * The stamp of a topic tag.
     *
     * @param code stamp code
     * @return the stamp, or null for an unknown code
     */
    public static DimensionProvider stampForCode(int code) {
        return STAMPS.get(code);
    }

    private static final class Stamp implements DimensionProvider {
        private final int textResId;

        private final int backgroundResId;

        private final int colorResId;

        Stamp(int textResId, int backgroundResId, int colorResId) {
            this.textResId = textResId;
            this.backgroundResId = backgroundResId;
            this.colorResId = colorResId;
        }

        @Override
        public int getPrimaryDimension() {
            return textResId;
        }

        @Override
        public int getSecondaryDimension() {
            return backgroundResId;
        }

        @Override
        public int getTertiaryDimension() {
            return colorResId;
        }
    }
}
