// Stand-in for the card engine's FLDataParser (outside library, not served).
package com.huawei.flexiblelayout.parser;

import com.google.gson.Gson;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.css.CSSDefinition;
import com.huawei.flexiblelayout.data.ChildDataSourceSupported;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.data.primitive.FLArray;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns layout JSON into data groups, on the calling thread (the returned task is already complete).
 * <pre>
 * page       = { "id": ..., "style": {...}, "layoutData": [ group, ... ] }
 * layoutData = [ group, ... ]
 * group      = { "id": int (optional), "data": {...} (optional group data), "items": [ item, ... ] }
 * item       = { "type": "card or node type", "id": "id for CellFinder" (optional),
 *                "visible": true|false (optional, default true), "data": {...} (optional),
 *                "children": [ item, ... ] (node items only) }
 * </pre>
 * The data object of an item is made from the data class of its registered cell class (the cell's generic
 * argument, constructed with the type), its @JsonPacked fields are filled from "data" by key, and getData()
 * returns "data". A node's "children" become child items, except for a ChildDataSourceSupported node (such as
 * a flow list), whose "children" are a layoutData array handed over as one data source. A card given directly
 * in "items" is wrapped in a plain node (type FLayoutSpec.NODE) that shares its data map.
 */
public class FLDataParser {
    private static final String TAG = "FLDataParser";

    private final FLEngine engine;

    private final List<CardProvider> cardProviders;

    private final List<CSSDefinition> cssDefinitions;

    private FLDataParser(FLEngine engine, List<CardProvider> cardProviders, List<CSSDefinition> cssDefinitions) {
        this.engine = engine;
        this.cardProviders = cardProviders;
        this.cssDefinitions = cssDefinitions;
    }

    public static Builder builder(FLEngine engine) {
        return new Builder(engine);
    }

    /** The parser built with asDefault() for the layout's engine, else a plain one. */
    public static FLDataParser getDefault(FLayout layout) {
        FLEngine engine = layout.getEngine();
        FLDataParser parser = engine.getDefaultParser();
        return parser != null ? parser : new FLDataParser(engine, new ArrayList<>(), new ArrayList<>());
    }

    /** Parses a page object: its "layoutData" array. */
    public Task<FLDataStream> parse(JSONObject page) {
        TaskCompletionSource<FLDataStream> source = new TaskCompletionSource<>();
        try {
            JSONArray layoutData = page == null ? null : page.optJSONArray("layoutData");
            if (layoutData == null) {
                throw new ParseException("page has no 'layoutData' array");
            }
            source.setResult(new FLDataStream(parseGroups(layoutData)));
        } catch (ParseException | RuntimeException e) {
            Log.w(TAG, "parse page failed: " + e.getMessage());
            source.setException(e);
        }
        return source.getTask();
    }

    /** Parses a layoutData array. */
    public Task<FLDataStream> parse(JSONArray layoutData) {
        TaskCompletionSource<FLDataStream> source = new TaskCompletionSource<>();
        try {
            source.setResult(new FLDataStream(parseGroups(layoutData)));
        } catch (ParseException | RuntimeException e) {
            Log.w(TAG, "parse layoutData failed: " + e.getMessage());
            source.setException(e);
        }
        return source.getTask();
    }

    private List<FLDataGroup> parseGroups(JSONArray layoutData) throws ParseException {
        if (layoutData == null) {
            throw new ParseException("layoutData is null");
        }
        List<FLDataGroup> groups = new ArrayList<>();
        for (int i = 0; i < layoutData.length(); i++) {
            JSONObject groupJson = layoutData.optJSONObject(i);
            if (groupJson == null) {
                throw new ParseException("layoutData[" + i + "] is not an object");
            }
            FLDataGroup.Builder builder = FLDataGroup.create().data(FLMap.toMap(groupJson.optJSONObject("data")));
            if (groupJson.has("id")) {
                builder.id(groupJson.optInt("id"));
            }
            FLDataGroup group = builder.build();
            JSONArray items = groupJson.optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                FLCardData item = parseItem(items.optJSONObject(j));
                if (item instanceof FLNodeData) {
                    group.addData((FLNodeData) item);
                } else {
                    FLNodeData node = FLayoutSpec.node().build();
                    node.setData(item.getData());
                    node.addChild(item);
                    group.addData(node);
                }
            }
            groups.add(group);
        }
        return groups;
    }

    private FLCardData parseItem(JSONObject itemJson) throws ParseException {
        String type = itemJson == null ? null : itemJson.optString("type", null);
        if (type == null || type.isEmpty()) {
            throw new ParseException("item without 'type': " + itemJson);
        }
        JSONArray children = itemJson.optJSONArray("children");
        Class<? extends FLCardData> dataClass = engine.getDataClass(type);
        if (dataClass == FLCardData.class && children != null) {
            dataClass = FLNodeData.class;
        }
        FLCardData data = newData(dataClass, type);
        data.setId(itemJson.optString("id", null));
        data.setVisible(itemJson.optBoolean("visible", true));
        FLMap map = FLMap.toMap(itemJson.optJSONObject("data"));
        data.setData(map);
        fill(data, data.getData());
        if (data instanceof ChildDataSourceSupported) {
            if (children != null) {
                FLDataSource childSource = new FLDataSource();
                for (FLDataGroup group : parseGroups(children)) {
                    childSource.addGroup(group);
                }
                ((ChildDataSourceSupported) data).addChildDataSource(childSource);
            }
        } else if (data instanceof FLNodeData) {
            for (int i = 0; children != null && i < children.length(); i++) {
                ((FLNodeData) data).addChild(parseItem(children.optJSONObject(i)));
            }
        }
        return data;
    }

    private static FLCardData newData(Class<? extends FLCardData> dataClass, String type) throws ParseException {
        try {
            Constructor<? extends FLCardData> constructor = dataClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(type);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ParseException("cannot create " + dataClass.getName() + " for type " + type + ": " + e);
        }
    }

    /** Sets every @JsonPacked field (of the class and its superclasses) whose key is in map. */
    private static void fill(FLCardData data, FLMap map) {
        for (Class<?> c = data.getClass(); c != null && c != FLCardData.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonPacked packed = field.getAnnotation(JsonPacked.class);
                if (packed == null || Modifier.isStatic(field.getModifiers()) || !map.has(packed.value())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = convert(map.opt(packed.value()), field);
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(data, value);
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.w(TAG, "cannot set " + c.getSimpleName() + "." + field.getName() + ": " + e);
                }
            }
        }
    }

    private static Object convert(Object raw, Field field) {
        Class<?> type = field.getType();
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        if (type.isInstance(raw)) {
            return raw;
        }
        if (type == String.class) {
            return String.valueOf(raw);
        }
        if (type == int.class || type == Integer.class) {
            return raw instanceof Number ? ((Number) raw).intValue() : Integer.valueOf(raw.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(raw.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(raw.toString().trim());
        }
        if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.valueOf(raw.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return raw instanceof Number ? ((Number) raw).intValue() != 0 : Boolean.valueOf(raw.toString().trim());
        }
        if (type == FLMap.class || type == JSONObject.class) {
            return FLMap.toMap(raw);
        }
        if (type == FLArray.class || type == JSONArray.class) {
            return FLArray.toArray(raw);
        }
        return new Gson().fromJson(raw.toString(), field.getGenericType());
    }

    public static class Builder {
        private final FLEngine engine;

        private final List<CardProvider> cardProviders = new ArrayList<>();

        private final List<CSSDefinition> cssDefinitions = new ArrayList<>();

        private boolean asDefault;

        private Builder(FLEngine engine) {
            this.engine = engine;
        }

        public Builder addCardProvider(CardProvider provider) {
            if (provider != null) {
                cardProviders.add(provider);
            }
            return this;
        }

        public Builder addCSSDefinition(CSSDefinition definition) {
            if (definition != null) {
                cssDefinitions.add(definition);
            }
            return this;
        }

        /** The built parser becomes the engine's default (see getDefault). */
        public Builder asDefault() {
            asDefault = true;
            return this;
        }

        public FLDataParser build() {
            FLDataParser parser = new FLDataParser(engine, cardProviders, cssDefinitions);
            if (asDefault) {
                engine.setDefaultParser(parser);
            }
            return parser;
        }
    }
}
