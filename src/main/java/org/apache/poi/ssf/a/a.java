package org.apache.poi.ssf.a;

/**
 * An area chart.
 */
public interface a extends p, v {
}
