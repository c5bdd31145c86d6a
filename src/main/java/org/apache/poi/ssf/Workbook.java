/*
 * Declares a workbook: sheets by index or name, fonts, styles, metadata, listeners, a
 * ReferenceTracker for formula recalculation, and writing to an OutputStream. An I/O failure
 * during writing surfaces as IOException.
 */
package org.apache.poi.ssf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.callback.Callback;
import org.apache.poi.ss.formula.FormulaParser2;

public interface Workbook {
	/**
	 * Returns the active sheet as an index, while getCurrentSheet returns it as a Sheet.
	 */
	int getActiveSheet();

    void insertSheet(Sheet sheet, int pos);

    String getSheetName(int workingSheet);

    void setTitle(String title);

    /**
     * Takes a boxed Integer, so null compiles as an argument here, unlike in the int-taking sheet
     * methods.
     */
    void setFirstSheet(Integer sheetIndex);

    IFont getFontAt(short i);

    void write(OutputStream os) throws IOException;

    IFont getDefaultFont();

    void setActiveSheet(int sheetNum);

    Sheet getCurrentSheet();

    void setSheetName(int sheetIndex, String name);

    void refresh();

    void setFormulaTracker(ReferenceTracker tracker);

    int addStyle(SheetStyle style);

    int indexOf2(Sheet sheet);

    void addListener(Callback listener);

    Sheet getLastSheet();

    FormulaParser2 getFormulaParser();

    FileSystemRegistry getCreationHelper();

    String getCreator();

    int getNumSheets();

	Sheet getSheetAt(int sheetPosition);

	void recalculate();

	void setAuthor(String string);

    SheetStyle createStyle(SheetStyle neu);

    ArrayList<String> getSheetNames2();

    ReferenceTracker getTracker();

	int getSheetIndex(String name);
}
