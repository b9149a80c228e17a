package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * An album of the media picker: its name, how many media it has and its cover.
 */
public class MediaItem {
    private final String name;

    private final int count;

    private final String path;

    private final int id;

    /**
     * MediaItem
     *
     * @param name album name ("all_medias" for all)
     * @param count number of media
     * @param path file path of the cover
     * @param id media ID of the cover
     */
    public MediaItem(String name, int count, String path, int id) {
        this.name = name;
        this.count = count;
        this.path = path;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }

    public int getId() {
        return id;
    }
}
