package org.apache.poi.ssf.a;

/**
 * A doughnut chart.
 */
public interface j extends q {
    /** Size of the hole in percent. */
    int L();
}
