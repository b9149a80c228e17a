// Stand-in for the card engine's FLMap (outside library, not served).
package com.huawei.flexiblelayout.data.primitive;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object whose puts never throw and which also holds plain Java objects (e.g. a cell). */
public class FLMap extends JSONObject {
    @Override
    public FLMap put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public FLMap put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public FLMap put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public FLMap put(String name, double value) {
        return put(name, (Object) value);
    }

    @Override
    public FLMap put(String name, boolean value) {
        return put(name, (Object) value);
    }

    /** The object under name as an FLMap, or null. */
    public FLMap optMap(String name) {
        return toMap(opt(name));
    }

    /** The array under name as an FLArray, or null. */
    public FLArray optArray(String name) {
        return FLArray.toArray(opt(name));
    }

    public boolean isEmpty() {
        return length() == 0;
    }

    /** Deep copy of a JSONObject into FLMap/FLArray; an FLMap is returned as is. */
    public static FLMap toMap(Object value) {
        if (value instanceof FLMap) {
            return (FLMap) value;
        }
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) value;
        FLMap map = new FLMap();
        JSONArray names = json.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.optString(i);
            Object item = json.opt(name);
            if (item instanceof JSONObject) {
                item = toMap(item);
            } else if (item instanceof JSONArray) {
                item = FLArray.toArray(item);
            }
            map.put(name, item);
        }
        return map;
    }
}
