package org.apache.poi.ssf.a;

/**
 * A radar chart.
 */
public interface k extends g {
}
