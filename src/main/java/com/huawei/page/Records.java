package com.huawei.page;

import android.content.Context;

import com.huawei.flexiblelayout.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Load records of pages and flow lists. Each constant names a record; put and build start a new
 * builder every time, so the constants never keep values between reports.
 */
final class Records {
    static final Event PAGE_LOAD_PAGE_START = new Event("page.load.page.start");

    static final Event PAGE_LOAD_PAGE_END = new Event("page.load.page.end");

    static final Event PAGE_LOAD_FLOWLIST_START = new Event("page.load.flowlist.start");

    static final Event PAGE_LOAD_FLOWLIST_END = new Event("page.load.flowlist.end");

    private static final String TAG = "Records";

    private Records() {
    }

    /**
     * A record name.
     */
    static final class Event {
        private final String name;

        private Event(String name) {
            this.name = name;
        }

        Builder put(String key, Object value) {
            return new Builder(name).put(key, value);
        }

        Record build(Context context) {
            return new Builder(name).build(context);
        }
    }

    /**
     * Collects the values of one record in the order they are put.
     */
    static final class Builder {
        private final String name;

        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder(String name) {
            this.name = name;
        }

        Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        Record build(Context context) {
            return new Record(name, values, System.currentTimeMillis());
        }
    }

    /**
     * One finished record; report writes it to the log.
     */
    static final class Record {
        private final String name;

        private final Map<String, Object> values;

        private final long time;

        private Record(String name, Map<String, Object> values, long time) {
            this.name = name;
            this.values = values;
            this.time = time;
        }

        void report() {
            Log.i(TAG, name + " at " + time + " " + values);
        }
    }
}
