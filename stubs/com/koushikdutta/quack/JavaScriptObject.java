// Stand-in for the quick-card renderer's JavaScriptObject (outside library, not served).
package com.koushikdutta.quack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A JavaScript object or array as plain Java data. A missing property reads as null (undefined).
 */
public class JavaScriptObject {
    public final QuackContext quackContext;

    /**
     * This stub keeps a copy made at construction, unlike Quack, which reads the live JavaScript
     * engine, so later script changes are not seen.
     */
    private final Map<String, Object> properties;

    private final List<Object> elements;

    public JavaScriptObject(QuackContext quackContext, Map<String, Object> properties) {
        this.quackContext = quackContext;
        this.properties = new HashMap<>(properties);
        this.elements = null;
    }

    public JavaScriptObject(QuackContext quackContext, List<Object> elements) {
        this.quackContext = quackContext;
        this.properties = new HashMap<>();
        this.elements = new ArrayList<>(elements);
    }

    public boolean isArray() {
        return elements != null;
    }

    public Object get(String key) {
        if (elements != null) {
            if ("length".equals(key)) {
                return elements.size();
            }
            try {
                return get(Integer.parseInt(key));
            } catch (NumberFormatException e) {
                return properties.get(key);
            }
        }
        return properties.get(key);
    }

    public Object get(int index) {
        if (elements == null) {
            return properties.get(String.valueOf(index));
        }
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }
}
