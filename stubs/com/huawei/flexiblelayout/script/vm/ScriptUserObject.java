// Stand-in for the card engine's script user object (outside library, not served).
package com.huawei.flexiblelayout.script.vm;

/** The "this" object that scripts of a card run against. */
public interface ScriptUserObject {
    void reset();

    Object callFunction(String name, Object... args);

    Object evaluateThis(String expression);

    <T> T evaluateThis(String expression, Class<T> resultType);

    Object getVariant(String name);

    void setVariant(String name, Object value);
}
