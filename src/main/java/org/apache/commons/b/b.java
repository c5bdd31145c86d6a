package org.apache.commons.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the parts of a package in memory as they are extracted, so that reading them back while a
 * document loads needs no file access. Off until c() turns it on; d() turns it off again and b()
 * also drops what it holds.
 */
public final class b {

    private static final b instance = new b();

    private final Map<String, a> parts = new HashMap<String, a>();
    private boolean enabled;

    private b() {
    }

    public static b getInstance() {
        return instance;
    }

    /** Starts keeping parts. */
    public synchronized void enable() {
        enabled = true;
    }

    /** Stops keeping new parts and drops the kept ones. */
    public synchronized void disable() {
        enabled = false;
        parts.clear();
    }

    /** Drops the kept parts and stops keeping new ones. */
    public synchronized void clear() {
        disable();
    }

    /** A new empty entry for the part at path while keeping is on, else null. */
    public synchronized a newPart(String path) {
        if (!enabled) {
            return null;
        }
        a entry = new a();
        parts.put(path, entry);
        return entry;
    }

    /** The entry for the part at path: the kept one, else a new one while keeping is on, else null. */
    public synchronized a getPart(String path) {
        a entry = parts.get(path);
        return entry != null ? entry : newPart(path);
    }

    /** Whether the part at path is kept. */
    public synchronized boolean contains(String path) {
        return parts.containsKey(path);
    }
}
