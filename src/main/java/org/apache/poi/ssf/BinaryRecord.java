package org.apache.poi.ssf;

/**
 * A CellRegion that also exposes its raw bytes.
 */
public interface BinaryRecord extends CellRegion {
	byte[] getBytes();
}
