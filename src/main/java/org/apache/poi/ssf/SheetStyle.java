/*
 * Declares a cell style: number format, alignment, wrapping, borders, fill, font and colours, with
 * each colour set passed as a short array. Font lookups take a Workbook, and the font index is a
 * short, the type Workbook.getFontAt accepts.
 */
package org.apache.poi.ssf;

public interface SheetStyle {
	short[] getColors();

    short getDataFormat();

    short getRotation();

    short getColumnWidth();

    void setHorizontalAlign(short alignment);

    void setVerticalAlign(short vertical);

    /**
     * setWrap and setBorder take bounds as first row, last row, first column, last column, the
     * same order setRegion uses after its Workbook.
     */
    void setWrap(int row1, int row2, int column1, int column2);

    void setFont(IFont newFont);

    boolean isHidden();

    boolean isWrapped();

    short getIndent();

    void setFontColors(short[] colors);

    void setFillColors(short[] colors);

    short getBorderLeft();

    short getBorderTop();

    short getBorderBottom();

    short getBorderRight();

    void setFill(int patternType, int bgColor, int fgColor, int shadesperc);

    void setBorder(int row1, int row2, int column1, int column2);

    short getFillPattern();

    boolean isItalic();

    boolean isBold();

    void setBorderColors(short[] colors);

    void setFontIndex(short font);

    void setFontColor(short ColorSpec);

    boolean isLocked();

    void setTextColor(short color);

    short getFontHeight();

    short getRowHeight();

    IFont getFont(Workbook wb);

    void setRegion(Workbook wb, int rowStart, int rowEnd, int columnStart, int columnEnd);

    short getFontIndex();

    short getIndex();
    
    /**
     * The two applyFormat overloads differ in order and types. This one takes the Workbook first
     * and a boolean last; the later one takes the Workbook last and an int text colour.
     */
    int applyFormat(Workbook wb, short dataFormat, int fontIndex, boolean parseIt);
    
    void copyFrom(SheetStyle other);
    
    void setFormatString(String format);
    
    String getFormatStringValue();
    
    void setLocked(boolean lock);
    
    short[] getTextColors();
    
    short[] getAllTextColors();
    
    void setTextColors(short[] colors);
    
    short[] getBorderColors();
    
    Palette getPalette();
    
    int getAlignment();

    short getBorderStyle();

    void setBorderStyle(short border);

    void setFillPattern(short style);

    short[] getFillColors();

    void setPadding(int p, int t, int l, int b);
    
    int applyFormat(short headerFormat, int textColor, Workbook wb);

}
