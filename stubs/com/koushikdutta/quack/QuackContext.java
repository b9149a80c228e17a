// Stand-in for the quick-card renderer's QuackContext (outside library, not served).
package com.koushikdutta.quack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the JavaScript-to-Java coercions that the script host registers, and applies them.
 */
public class QuackContext {
    private final Map<Class<?>, QuackCoercion<?, ?>> coercions = new ConcurrentHashMap<>();

    /**
     * Uses the coercion registered for clazz; without one, a value that already is a clazz is
     * returned as is and anything else gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T coerceJavaScriptToJava(Class<T> clazz, Object o) {
        QuackCoercion<T, Object> coercion = (QuackCoercion<T, Object>) coercions.get(clazz);
        if (coercion != null) {
            return coercion.coerce(clazz, o);
        }
        return clazz.isInstance(o) ? clazz.cast(o) : null;
    }
}
