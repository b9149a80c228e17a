// Stand-in for hmf's PojoGenerator (outside library, not served): builds an object for a protocol interface.
package com.huawei.hmf.services.ui.internal;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * get() gives an implementation of the interface whose getX()/isX() return the value kept under
 * "x" and whose setX(v) keeps v there. A getter of a primitive with no value gives 0 or false.
 */
public class PojoGenerator<T> {
    private final transient Class<T> type;

    private final transient Map<String, Object> values = new HashMap<>();

    private transient T pojo;

    public PojoGenerator(Class<T> type) {
        this.type = type;
    }

    /** Keeps a value under a property name (as a codec fills the object). */
    public void put(String name, Object value) {
        values.put(name, value);
    }

    public synchronized T get() {
        if (pojo == null) {
            pojo = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> invoke(proxy, method, args)));
        }
        return pojo;
    }

    private Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        int argc = args == null ? 0 : args.length;
        if (method.getDeclaringClass() == Object.class) {
            switch (name) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return type.getName() + values;
            }
        }
        if (argc == 1 && name.startsWith("set") && name.length() > 3) {
            values.put(property(name.substring(3)), args[0]);
            return null;
        }
        Object value = null;
        if (argc == 0 && name.startsWith("get") && name.length() > 3) {
            value = values.get(property(name.substring(3)));
        } else if (argc == 0 && name.startsWith("is") && name.length() > 2) {
            value = values.get(property(name.substring(2)));
        }
        return value != null ? value : defaultValue(method.getReturnType());
    }

    private static String property(String suffix) {
        return Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
    }

    private static Object defaultValue(Class<?> returnType) {
        if (!returnType.isPrimitive() || returnType == void.class) {
            return null;
        }
        if (returnType == boolean.class) {
            return false;
        }
        if (returnType == char.class) {
            return '\0';
        }
        if (returnType == long.class) {
            return 0L;
        }
        if (returnType == float.class) {
            return 0f;
        }
        if (returnType == double.class) {
            return 0d;
        }
        if (returnType == short.class) {
            return (short) 0;
        }
        if (returnType == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
