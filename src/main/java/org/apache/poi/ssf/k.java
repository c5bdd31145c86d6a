package org.apache.poi.ssf;

/**
 * The indexed colours of a workbook.
 */
public interface k {
    /** The colour at an index. */
    g a(short index);
}
