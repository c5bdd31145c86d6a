package org.apache.poi.ssf;

/**
 * Something in a sheet that can be deleted and brought back (undo).
 */
public interface t {
    /** Deleted. */
    boolean D();

    /** Marks it deleted. */
    void aj_();

    /** Marks it present again. */
    void ak_();
}
