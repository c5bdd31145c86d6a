package org.apache.poi.ssf;

/**
 * A colour: red, green and blue as shorts.
 */
public interface g {
    short[] b();

    /** The colour as the indexed palette gives it. */
    short[] c();

    /** Whether no colour is set (automatic). */
    boolean d();
}
