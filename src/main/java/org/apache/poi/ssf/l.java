package org.apache.poi.ssf;

/**
 * A picture in a sheet.
 */
public interface l extends CellRegion {
    /** The image bytes. */
    byte[] b();
}
