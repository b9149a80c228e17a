package com.huawei.game.dev.gdp.android.sdk.ui;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON to and from beans, through Gson.
 */
public final class JsonUtils {
    private static final String TAG = "JsonUtils";

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Returns null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The text in compact form for a log line, or as it is when it is not JSON.
     */
    public static String format(String json) {
        try {
            return JsonParser.parseString(json).toString();
        } catch (RuntimeException e) {
            return json;
        }
    }
}
