package org.apache.poi.ssf.a;

/**
 * A pie chart.
 */
public interface q extends g, v {
    /** Angle of the first slice. */
    short J();
    /** Explosion in percent. */
    int K();
}
