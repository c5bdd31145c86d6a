/*
 * Values addressed by insertion position, held in a Hashtable keyed by that position.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

import java.util.Hashtable;
import java.util.Map;

/**
 * Sparse indexed storage: a null value takes an index but is not stored.
 */
public final class IndexedList<V>
{
    private final Map<Integer, V> map = new Hashtable<Integer, V>();

    private int count;


    public final void add(V value)
    {
        // Hashtable rejects null values, so a null only advances count; adding a, null, b gives
        // size 3, get(1) null and get(2) b.
        if (value != null)
        {
            map.put(count, value);
        }
        count++;
    }


    public final int size()
    {
        return count;
    }


    public final V get(int index)
    {
        if (index >= count || index < 0)
        {
            throw new IndexOutOfBoundsException();
        }
        return map.get(index);
    }
}
