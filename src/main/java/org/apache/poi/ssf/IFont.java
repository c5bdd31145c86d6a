package org.apache.poi.ssf;

/**
 * Read-only font view. No setters are declared here.
 */
public interface IFont {
    short getColor();

	short getCharset();

	byte getFamily();

	short getFontWeight();

	boolean isStrikeout();

	boolean isItalic();

	short getFontHeight();

	short[] getRgbColor();

	boolean isBold();

	boolean isUnderlined();

	String getFontName();

	@Deprecated
	int getIndex(Workbook wb);
}
