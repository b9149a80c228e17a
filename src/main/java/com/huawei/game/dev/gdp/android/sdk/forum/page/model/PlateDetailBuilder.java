package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * Details of the plate column the player is looking at: its id, name, title and when it was
 * chosen. The builder is also the value, so build() hands back the filled instance that AppContext
 * keeps.
 */
public class PlateDetailBuilder {
    private String id;

    private String name;

    private String title;

    private long timestamp;

    public PlateDetailBuilder(long timestamp) {
        this.timestamp = timestamp;
    }

    public static PlateDetailBuilder newBuilder() {
        return new PlateDetailBuilder(System.currentTimeMillis());
    }

    public static PlateDetailBuilder builder() {
        return newBuilder();
    }

    public PlateDetailBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public PlateDetailBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public PlateDetailBuilder plateName(String name) {
        return setName(name);
    }

    public PlateDetailBuilder plateTitle(String title) {
        this.title = title;
        return this;
    }

    public PlateDetailBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public PlateDetailBuilder timestamp(long timestamp) {
        return setTimestamp(timestamp);
    }

    public PlateDetailBuilder build() {
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

}
