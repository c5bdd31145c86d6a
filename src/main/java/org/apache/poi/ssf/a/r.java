package org.apache.poi.ssf.a;

/**
 * A pie of pie chart: some slices are split off into a second pie.
 */
public interface r extends g, v {
    /** The split is chosen automatically. */
    boolean J();
    /** Split type: 0 position, 1 value, 2 percent, 3 custom, 4 auto. */
    int K();
    /** Split position as a count of slices. */
    int L();
    /** Split position as a percentage. */
    int M();
    /** Gap between the pies. */
    int N();
    /** Size of the second pie in percent. */
    int O();
    /** Split position. */
    double P();
    /** Explosion in percent. */
    int Q();
}
