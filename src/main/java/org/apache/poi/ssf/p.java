package org.apache.poi.ssf;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A workbook: its sheets, styles, fonts, active sheet and formula tracker, and writing it out.
 */
public interface p {
    void a(Integer tagIndex);

    void a(OutputStream baos);

    /** The formula tracker that follows the references of changed cells. */
    void a(ReferenceTracker formulaEvaluator);

    ReferenceTracker l();

    d a(d template);

    void a(int sheetIndex);

    void a(int sheetIndex, String name);

    int a(o o);

    void a(o sheet, int index);

    IFont a(short index);

    int as_();

    /** Sets the load progress listener; this starts the load of the workbook and its active sheet. */
    void a(org.apache.poi.a.b listener);

    /** The colour palette. */
    k at_();

    /** The index of the sheet with this name, or -1. */
    int getSheetIndex(String name);

    /** The view of the workbook that formulas are parsed, written and evaluated against. */
    org.apache.poi.ss.formula.FormulaParser2 getFormulaParser();

    /** The names of the workbook's fonts, in index order. */
    ArrayList<String> getFonts();

    int b(d style);

    void b_(String fileUri);

    o c(int sheetIndex);

    void c_(String author);

    int e();

    String g_(int sheetIndex);

    void m();

    void o();

    o q();

    o r();

    String t();

    IFont u();

}
