/*
 * Declares one spreadsheet cell as the package sees it: its position, value, formula, style and
 * owning sheet. Row holds cells and Sheet holds rows, so getSheet leads back up.
 */
package org.apache.poi.ssf;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;

public interface Cell {
	int getCharCount();

	int getRowIndex();

	int getColumnIndex();

	SheetStyle getStyle();

	String getFormulaText();

	void setValue(int value);

	void setValue(double value);

	void setValue(String value);

	void replace2(String formula, String value);

	int getAlignment();

	void setFormula(String formula);

	boolean isError();

	Date getDateValue();

	byte getErrorCode();

	double getNumericValue();

	boolean isBlank();

	String getFormatString();

	HSSFDataFormatter getDataFormatter();

	String getText();

	int getCellType();

	void copyFrom(Cell resultCell, boolean str);

	void setType(int cellType);

	Hyperlink getHyperlink();

	void setName(String label);

	Sheet getSheet();

	void substitute(String substr, String value);

	short getFormatIndex();

	@Deprecated
	int getHeight();

	@Deprecated
	int getWidth();

	@Deprecated
	void setStyleName(String value);

	void setHeight(int height);

	void setWrapped(boolean wrap);

	/**
	 * A byte argument binds here by exact match, while a short or char argument widens to
	 * setValue(int) and a float argument goes to setValue(double).
	 */
	void setValue(byte i);

}
