package com.huawei.jslite.type;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map view of a JSON object for scripts. Values are converted on every write, like JavaArray:
 * nested JSON becomes JavaJson or JavaArray, and JavaScript objects are coerced.
 */
public class JavaJson extends AbstractMap<String, Object> {

    private final Map<String, Object> mMap = new LinkedHashMap<>();

    public JavaJson(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            mMap.put(key, TypeAdapter.jsonToJava(json.opt(key)));
        }
    }

    @Override
    public Object put(String key, Object value) {
        return mMap.put(key, TypeAdapter.jsToJava(value));
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return mMap.entrySet();
    }
}
