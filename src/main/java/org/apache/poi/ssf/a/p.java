package org.apache.poi.ssf.a;

/**
 * A chart whose series may be stacked.
 */
public interface p extends g {
    /** Stacked. */
    boolean J();
    /** Stacked to 100 percent. */
    boolean K();
}
