// Stand-in for the quick-card renderer's QuackCoercion (outside library, not served).
package com.koushikdutta.quack;

/**
 * Converts a value of type F into the Java type T.
 */
public interface QuackCoercion<T, F> {
    T coerce(Class clazz, F o);
}
