/*
 * HashMap-backed cache of tasks by request id, with no synchronization. Null ids are never stored,
 * and contains and remove answer false and null for them. remove also evicts, so each cached task
 * is handed out once.
 */
package com.huawei.page;

import java.util.HashMap;
import java.util.Map;

class RequestTaskCache<T> {
    private Map<String, T> entries;

    RequestTaskCache() {
        this.entries = new HashMap<>();
    }

    void clear() {
        this.entries.clear();
    }

    void put(String requestId, T task) {
        if (requestId != null) {
            this.entries.put(requestId, task);
        }
    }

    boolean contains(String requestId) {
        return requestId != null && this.entries.get(requestId) != null;
    }

    T remove(String requestId) {
        if (requestId == null) {
            return null;
        }
        return this.entries.remove(requestId);
    }
}
