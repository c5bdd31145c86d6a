package org.apache.poi.ssf.a;

/**
 * A scatter chart.
 */
public interface t extends g, v {
    /** Smooth lines. */
    boolean J();
}
