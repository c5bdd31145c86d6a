package org.apache.poi.ssf.a;

/**
 * The legend.
 */
public interface m {
    /** Height as a fraction of the chart. */
    float b();
    /** Has a border. */
    boolean e();
}
