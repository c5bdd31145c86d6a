/*
 * Keeps one process-wide set of Flaggable objects, reached through getInstance and created by
 * RegistryHolder.
 */
package org.apache.poi.ssf;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Singleton registry for Flaggable objects.
 */
public final class ListenerRegistry {
    private final Set<Flaggable> listeners;

    ListenerRegistry(byte unused) {
        this();
    }

    private ListenerRegistry() {
        listeners = new HashSet<>();
    }

    public static ListenerRegistry getInstance() {
        return RegistryHolder.INSTANCE;
    }

    public final void register(Flaggable notify) {
        listeners.add(notify);
    }

    /**
     * Matches on hashCode alone and removes at most one entry, the first in HashSet iteration
     * order, so an unequal object with the same hash can be removed. A null argument throws
     * NullPointerException unless the set is empty.
     */
    public final void unregister(Flaggable flag) {
        for (Iterator<Flaggable> iter = listeners.iterator(); iter.hasNext(); ) {
            var f = (Flaggable) iter.next();
            if (f.hashCode() == flag.hashCode()) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * Returns the live set, so changes made through it change the registry.
     */
    public final Set<Flaggable> getListeners() {
        return listeners;
    }

    public final void clear() {
        listeners.clear();
    }

}
