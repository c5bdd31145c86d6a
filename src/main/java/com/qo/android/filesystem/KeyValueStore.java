/*
 * Contract for storing Serializable values under Integer keys.
 */
package com.qo.android.filesystem;

import java.io.Serializable;

public interface KeyValueStore {
    void put(Integer key, Serializable value);
    Object get(Integer key);
    int size();
}
