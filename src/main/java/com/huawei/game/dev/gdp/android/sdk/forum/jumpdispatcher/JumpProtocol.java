/*
 * Serializable description of a screen jump: a mode, a target uri, an optional extra key and named
 * Serializable parameters. The whole object travels in intent extras.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher;

import java.io.Serializable;
import java.util.HashMap;

public class JumpProtocol implements Serializable {
    /**
     * Mode defaults to 1. PgsMomentMainActivity passes it to AppContext.setOrientation.
     */
    private int mode = 1;
    private String uri;
    /**
     * extraKey has no setter, so it stays null and JumpDispatcher falls back to "_protocol".
     */
    private String extraKey;
    private final HashMap<String, Serializable> params = new HashMap<>();

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getMode() { return mode; }

    public String getUri() {
        return uri;
    }

    /** A parameter the target screen reads from its extras under key, such as "tid" or "pid". */
    public JumpProtocol putParam(String key, Serializable value) {
        // A duplicate key replaces the earlier value. Returning this allows chained calls.
        params.put(key, value);
        return this;
    }

    /**
     * Returns the live map, so changes made through it show up in the protocol.
     */
    public HashMap<String, Serializable> getParams() {
        return params;
    }
}
