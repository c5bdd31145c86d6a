package org.apache.poi.ssf.a;

/**
 * A bar chart (horizontal bars).
 */
public interface d extends p, v {
    /** Overlap of the bars of one category, in percent. */
    short L();
    /** Gap between categories, in percent of a bar. */
    short M();
}
