package org.apache.poi.ssf.a;

/**
 * The value range of an axis.
 */
public interface w {
    /** Minimum. */
    double getMinimum();
    /** Maximum. */
    double getMaximum();
    /** Major unit. */
    double getMajorUnit();
}
