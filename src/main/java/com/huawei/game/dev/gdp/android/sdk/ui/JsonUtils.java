package com.huawei.game.dev.gdp.android.sdk.ui;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.huawei.game.dev.gdp.android.sdk.http.FieldWhitelist;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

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
     * The text in compact form for a log line, the value of every key that {@link FieldWhitelist} does
     * not allow shown as "****"; or as it is when it is not JSON.
     */
    public static String format(String json) {
        try {
            return mask(JsonParser.parseString(json), FieldWhitelist.getInstance().getAllowedKeys()).toString();
        } catch (RuntimeException e) {
            return json;
        }
    }

    private static JsonElement mask(JsonElement element, Set<String> allowedKeys) {
        if (element.isJsonArray()) {
            JsonArray masked = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                masked.add(mask(item, allowedKeys));
            }
            return masked;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject masked = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            masked.add(entry.getKey(), allowedKeys.contains(entry.getKey())
                ? mask(entry.getValue(), allowedKeys) : new JsonPrimitive("****"));
        }
        return masked;
    }
}
