/*
 * Maps string keys to ints; a missing key reads as 0, the same as a stored 0.
 */
package com.qo.android.pdflib.pdf;

import java.util.Hashtable;

final class IntegerMap
{
    private Hashtable<String, Integer> values = new Hashtable<String, Integer>();

    final void put(String key, int val)
    {
        values.put(key, new Integer(val));
    }

    final int get(String key)
    {
        Integer value = values.get(key);
        return (value == null ? 0 : value.intValue());
    }
}
