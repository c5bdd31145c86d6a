/*
 * Process-wide KeyValueStore that forwards put and get by integer key to a SlotRegistry supplied
 * once through initialize.
 */
package com.qo.android.filesystem;

import com.qo.android.quickcommon.slots.SlotRegistry;

import java.io.Serializable;

public final class CommonKeyValueStore implements KeyValueStore {
    private static CommonKeyValueStore instance;
    private SlotRegistry store;

    private CommonKeyValueStore() {}; // to prevent instantiation from outside of this class

    /**
     * Returns null until initialize has run.
     */
    public static CommonKeyValueStore getInstance() {
        return instance;
    }

    /**
     * Synchronized so racing first calls create one instance; later calls keep the first registry
     * and ignore their argument.
     */
    public static synchronized CommonKeyValueStore initialize(SlotRegistry slotRegistry) {
        if (instance == null) {
            instance = new CommonKeyValueStore();
            instance.store = slotRegistry; 
        }
        return instance;
    }
    
    @Override
    public Object get(Integer key) {
        return store.get(key);
    }

    @Override
    public int size() {
        return SlotRegistry.allocate();
    }

    @Override
    public void put(Integer key, Serializable value) {
        store.set(key, value);
    }
}
