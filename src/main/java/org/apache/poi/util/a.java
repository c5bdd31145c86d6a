package org.apache.poi.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that is looked up both ways: by key and, for values that occur once, by value.
 */
public final class a {

    private final Map<Object, Object> byKey = new HashMap<Object, Object>();
    private final Map<Object, Object> byValue = new HashMap<Object, Object>();

    public a(Map<?, ?> entries) {
        for (Map.Entry<?, ?> entry : entries.entrySet()) {
            byKey.put(entry.getKey(), entry.getValue());
            byValue.put(entry.getValue(), entry.getKey());
        }
    }

    public boolean containsKey(Object key) {
        return byKey.containsKey(key);
    }

    public Object get(Object key) {
        return byKey.get(key);
    }

    public boolean containsValue(Object value) {
        return byValue.containsKey(value);
    }

    /** The key of the value, or null. */
    public Object getKey(Object value) {
        return byValue.get(value);
    }
}
