package org.apache.poi.ssf.a;

/**
 * A bubble chart.
 */
public interface f extends g {
}
