package org.apache.poi.ssf;

/**
 * Colours come back as short arrays, like the SheetStyle colour getters.
 */
public interface Palette {
	short[] getColors();
	
	short[] getIndexedColors();

	boolean isCustom();
}
