// Stand-in for the card engine's FLArray (outside library, not served).
package com.huawei.flexiblelayout.data.primitive;

import org.json.JSONArray;
import org.json.JSONObject;

/** A JSON array whose object items are FLMaps. */
public class FLArray extends JSONArray {
    public int size() {
        return length();
    }

    public boolean isEmpty() {
        return length() == 0;
    }

    public FLMap optMap(int index) {
        return FLMap.toMap(opt(index));
    }

    /** Deep copy of a JSONArray into FLArray/FLMap; an FLArray is returned as is. */
    public static FLArray toArray(Object value) {
        if (value instanceof FLArray) {
            return (FLArray) value;
        }
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray json = (JSONArray) value;
        FLArray array = new FLArray();
        for (int i = 0; i < json.length(); i++) {
            Object item = json.opt(i);
            if (item instanceof JSONObject) {
                item = FLMap.toMap(item);
            } else if (item instanceof JSONArray) {
                item = toArray(item);
            }
            array.put(item);
        }
        return array;
    }
}
