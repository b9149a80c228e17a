// Stand-in for the card engine's script context (outside library, not served).
package com.huawei.flexiblelayout.script;

import com.huawei.jslite.type.CoerceJavaScriptToJava;

public interface IScriptContext {
    Object callFunction(String name, Object... args);

    Object evaluate(String expression);

    <T> T evaluate(String expression, Class<T> resultType);

    Object get(String name);

    void set(String name, Object value);

    boolean isClosed();

    void release();

    void setCoerceJavaScriptToJava(CoerceJavaScriptToJava coerceJavaScriptToJava);
}
