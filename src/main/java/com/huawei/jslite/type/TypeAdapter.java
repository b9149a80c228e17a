/*
 * Converts values arriving from JavaScript or org.json into Java-side types. A JavaScriptObject is
 * coerced by its own quack context to JavaArray if it is an array, else to JavaJson. A JSONObject
 * is wrapped in JavaJson. A JSONArray is rebuilt element by element as a JavaArray. Any other
 * value is returned unchanged.
 */
package com.huawei.jslite.type;

import com.koushikdutta.quack.JavaScriptObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type that java does not accept will be converted to the corresponding type on Java
 */
final class TypeAdapter {

    static Object jsToJava(Object value) {
        if (value instanceof JavaScriptObject) {
            JavaScriptObject jsObject = (JavaScriptObject) value;
            if (jsObject.isArray()) {
                return jsObject.quackContext.coerceJavaScriptToJava(JavaArray.class, jsObject);
            }
            return jsObject.quackContext.coerceJavaScriptToJava(JavaJson.class, jsObject);
        }
        return value;
    }

    static Object jsonToJava(Object value) {
        if (value instanceof JSONObject) {
            return new JavaJson((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JavaArray array = new JavaArray();
            final JSONArray jsonArray = (JSONArray) value;
            // The loop recurses per element: [1, {}] yields a JavaArray holding 1 and a JavaJson.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    array.add(jsonToJava(jsonArray.get(i)));
                } catch (JSONException e) {
                    // Entries that cannot be read are skipped
                }
            }
            return array;
        }
        return value;
    }

}
