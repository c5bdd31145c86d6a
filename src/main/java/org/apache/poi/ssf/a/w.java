package org.apache.poi.ssf.a;

/**
 * The value range of an axis.
 */
public interface w {
    /** Minimum. */
    double b();
    /** Maximum. */
    double e();
    /** Major unit. */
    double f();
}
