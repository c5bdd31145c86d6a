package org.apache.poi.commonxml.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared id registry of one open document: the folder its package is unpacked in, and the
 * objects that share an id (cached rows, strings and the like), each under the id a() gave it.
 */
public class a {

    private final String basePath;
    private final Map<Integer, Object> objects = new HashMap<Integer, Object>();
    private int lastId = -1;

    public a(String basePath) {
        this.basePath = basePath;
    }

    /** The document's temp folder. */
    public String getName() {
        return basePath;
    }

    /** The document's temp folder. */
    public String getBasePath() {
        return basePath;
    }

    /** A new id, one above the last one given. */
    public synchronized int nextId() {
        return ++lastId;
    }

    /** Keeps object under id. */
    public synchronized void put(Object object, Integer id) {
        objects.put(id, object);
    }

    /** The object kept under id, or null. */
    public synchronized Object get(int id) {
        return objects.get(Integer.valueOf(id));
    }
}
