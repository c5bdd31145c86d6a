package org.apache.poi.ssf.a;

/**
 * A chart in a sheet.
 */
public interface g {
}
