package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the vote editor. type says what the row edits: 1 title, 2 option texts, 3 result
 * display, 4 selection mode, 5 validity, 6 the footer. Choice rows hold their choices in options
 * and the picked one in selectedIndex.
 */
public class VoteOptionHelper {
    public final int type;

    /**
     * Label of the row, 0 for rows without one.
     */
    public final int labelResId;

    /**
     * The vote title typed in a type 1 row.
     */
    public String title = "";

    /**
     * The option texts of a type 2 row.
     */
    public final List<String> texts = new ArrayList<>();

    /**
     * The choices of a type 3, 4 or 5 row.
     */
    public final List<RadioOption> options = new ArrayList<>();

    public int selectedIndex;

    /**
     * How many options may be picked, for selection mode 2.
     */
    public int maxSelect;

    /**
     * When the vote closes, in milliseconds since 1970, for a type 5 row.
     */
    public long validity;

    public VoteOptionHelper(int type) {
        this(type, 0);
    }

    public VoteOptionHelper(int type, int labelResId) {
        this.type = type;
        this.labelResId = labelResId;
    }

    /**
     * One choice of a row: its value and label. A custom choice shows customText once the player
     * set it; a disabled choice cannot be picked.
     */
    public static class RadioOption {
        public final long value;

        public final int textResId;

        public String customText;

        public boolean disabled;

        public RadioOption(long value, int textResId) {
            this.value = value;
            this.textResId = textResId;
        }
    }
}
