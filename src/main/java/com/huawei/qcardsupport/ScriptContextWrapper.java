/*
 * Script context that sends function calls, expression evaluation and variable reads and writes to
 * a ScriptUserObject. Closing, release and Java coercion settings go to the wrapped delegate
 * context instead. Scripts therefore run against the user object's scope, while the delegate owns
 * the lifecycle. resetUserObject lets the same wrapper be reused after the user object is cleared.
 */
package com.huawei.qcardsupport;

import com.huawei.flexiblelayout.script.IScriptContext;
import com.huawei.flexiblelayout.script.vm.ScriptUserObject;
import com.huawei.jslite.type.CoerceJavaScriptToJava;

class ScriptContextWrapper implements IScriptContext {
    private final IScriptContext delegate;
    private final ScriptUserObject userObject;

    ScriptContextWrapper(IScriptContext delegate, ScriptUserObject userObject) {
        this.delegate = delegate;
        this.userObject = userObject;
    }

    // Resets the wrapped user object.
    public void resetUserObject() {
        this.userObject.reset();
    }

    @Override
    public Object callFunction(String name, Object... args) {
        // Function calls go to the user object, not to the delegate.
        return userObject.callFunction(name, args);
    }

    @Override
    public Object evaluate(String expression) {
        return userObject.evaluateThis(expression);
    }

    @Override
    public <T> T evaluate(String expression, Class<T> resultType) {
        return userObject.evaluateThis(expression, resultType);
    }

    @Override
    public Object get(String name) {
        return userObject.getVariant(name);
    }

    @Override
    public boolean isClosed() {
        return delegate.isClosed();
    }

    @Override
    public void release() {
        // Only the delegate is released. The user object is not reset here, so call
        // resetUserObject separately when it must be cleared.
        delegate.release();
    }

    @Override
    public void set(String name, Object value) {
        userObject.setVariant(name, value);
    }

    @Override
    public void setCoerceJavaScriptToJava(CoerceJavaScriptToJava coerceJavaScriptToJava) {
        delegate.setCoerceJavaScriptToJava(coerceJavaScriptToJava);
    }
}
