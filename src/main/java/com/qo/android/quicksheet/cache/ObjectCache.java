/*
 * Process-wide key-value store, reached through getInstance, that keeps objects in a synchronized
 * Hashtable and records keys in first-use order. A stored Integer is taken as a key into
 * TempFileStorage: get loads that object and puts it in place of the Integer, so later reads skip
 * storage. get and put lock the same instance.
 */
package com.qo.android.quicksheet.cache;

import com.qo.android.filesystem.KeyValueStore;
import com.qo.android.filesystem.TempFileStorage;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class ObjectCache implements KeyValueStore
{
    private static KeyValueStore instance = new ObjectCache();
    private static AtomicInteger nextKey = new AtomicInteger();
    private final Hashtable<Integer, Object> values = new Hashtable<Integer, Object>();
    private final LinkedHashSet<Integer> recentKeys = new LinkedHashSet<Integer>();

    protected ObjectCache()
    {
    }

    @Override
    public final synchronized Object get(Integer key)
    {
        Object value = null;
        // A null key returns null before reaching Hashtable, which rejects null keys.
        if (key == null)
        {
            return value;
        }
        value = values.get(key);
        if (value instanceof Integer)
        {
            // The stored value is a key of an object kept in temporary storage
            recentKeys.add(key);
            Serializable temp = TempFileStorage.loadObject((Integer) value);
            // When loading yields null, the Integer stays stored and is returned, so each later
            // get retries the load.
            if (temp != null)
            {
                values.put(key, temp);
                value = temp;
            }
            checkFreeMemory();
        }
        return value;
    }

    @Override
    public final int size()
    {
        return nextKey.incrementAndGet();
    }

    @Override
    public final synchronized void put(Integer key, Serializable value)
    {
        values.put(key, value);
        if (!recentKeys.contains(key))
        {
            recentKeys.add(key);
        }
        checkFreeMemory();
    }

    public static KeyValueStore getInstance()
    {
        return instance;
    }

    private void checkFreeMemory()
    {
        Runtime run = Runtime.getRuntime();
        if (run.freeMemory() < 512 * 1024)
        {
        }
    }
}
