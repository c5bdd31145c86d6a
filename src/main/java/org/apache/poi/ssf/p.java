package org.apache.poi.ssf;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A workbook: its sheets, styles, fonts, active sheet and formula tracker, and writing it out.
 */
public interface p {
    void removeSheet(Integer tagIndex);

    void write(OutputStream baos);

    /** The formula tracker that follows the references of changed cells. */
    void setFormulaTracker(ReferenceTracker formulaEvaluator);

    ReferenceTracker getFormulaTracker();

    d createCellStyle(d template);

    void setActiveSheetIndex(int sheetIndex);

    void setSheetName(int sheetIndex, String name);

    int indexOfSheet(o o);

    void setSheetOrder(o sheet, int index);

    IFont getFontAt(short index);

    int as_();

    /** Sets the load progress listener; this starts the load of the workbook and its active sheet. */
    void setProgressListener(org.apache.poi.a.b listener);

    /** The colour palette. */
    k getPalette();

    /** The index of the sheet with this name, or -1. */
    int getSheetIndex(String name);

    /** The view of the workbook that formulas are parsed, written and evaluated against. */
    org.apache.poi.ss.formula.FormulaParser2 getFormulaParser();

    /** The names of the workbook's fonts, in index order. */
    ArrayList<String> getFonts();

    int addCellStyle(d style);

    void b_(String fileUri);

    o getSheetAt(int sheetIndex);

    void setSheetNamePrefix(String author);

    int getActiveSheetIndex();

    String g_(int sheetIndex);

    void markLoaded();

    void clearFormulaTracker();

    o createSheet();

    o r();

    String getSheetNamePrefix();

    IFont createFont();

}
