package org.apache.poi.ssf.a;

/**
 * A chart the renderer can draw.
 */
public interface v {
}
