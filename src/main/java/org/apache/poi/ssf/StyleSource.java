package org.apache.poi.ssf;

/**
 * Anything that can hand out a Palette.
 */
public interface StyleSource {

	public abstract Palette getPalette();
}
