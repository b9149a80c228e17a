// Stand-in for hmf's ObjectPool (outside library, not served): objects handed between fragments by id.
package com.huawei.hmf.services.ui.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ObjectPool {
    private static final ObjectPool INSTANCE = new ObjectPool();

    private final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private final AtomicLong nextId = new AtomicLong(1);

    private ObjectPool() {
    }

    public static ObjectPool getInstance() {
        return INSTANCE;
    }

    /** Keeps the object under a new id (never reused) and returns the id; a null object is not kept. */
    public Long add(Object object) {
        Long id = nextId.getAndIncrement();
        if (object != null) {
            objects.put(id, object);
        }
        return id;
    }

    /** Null for an unknown, removed or null id. */
    public Object get(Long id) {
        return id == null ? null : objects.get(id);
    }

    public void remove(Long id) {
        if (id != null) {
            objects.remove(id);
        }
    }
}
