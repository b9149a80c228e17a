/*
 * Keyed store of value-and-type pairs. Putting an existing key replaces its pair, and getValues
 * returns the live map itself.
 */
package com.huawei.qcardsupport;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

class PairStore {
    private final Map<String, Pair<Object, Integer>> values = new HashMap<>();

    Map<String, Pair<Object, Integer>> getValues() {
        return values;
    }

    void put(String key, Object value, int type) {
        values.put(key, new Pair<>(value, type));
    }
}
