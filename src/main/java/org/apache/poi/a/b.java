package org.apache.poi.a;

/**
 * Progress of a document load: told the number of items first, then each item as it is read.
 */
public interface b {

    /** One more item read; returns whether the load is cancelled. */
    boolean a();

    /** The load starts with this many items. */
    void a(int total);
}
