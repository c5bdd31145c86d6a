package org.apache.poi.ssf.a;

/**
 * A line chart.
 */
public interface n extends p, v {
}
