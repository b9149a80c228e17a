// Stand-in for an hmf repository module (outside library, not served): one shared instance per type and name.
package com.huawei.hmf.repository;

import java.util.HashMap;
import java.util.Map;

public final class Module {
    private final String name;

    private final Map<String, Object> instances = new HashMap<>();

    Module(String name) {
        this.name = name;
    }

    /** Returns the instance of type created under this name, making it (no-arg constructor) on first use. */
    public synchronized <T> T create(Class<T> type, String instanceName) {
        String key = type.getName() + "/" + instanceName;
        Object instance = instances.get(key);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + key + " in module " + name, e);
            }
            instances.put(key, instance);
        }
        return type.cast(instance);
    }
}
