package org.apache.poi.ssf;

import java.io.OutputStream;

/**
 * A workbook: its sheets, styles, fonts, active sheet and formula tracker, and writing it out.
 */
public interface p {
    void a(Integer tagIndex);

    void a(OutputStream baos);

    void a(ReferenceTracker formulaEvaluator);

    d a(d template);

    void a(int sheetIndex);

    void a(int sheetIndex, String name);

    int a(o o);

    void a(o sheet, int index);

    IFont a(short index);

    int as_();

    int b(d style);

    void b_(String fileUri);

    o c(int sheetIndex);

    void c_(String author);

    int e();

    String g_(int sheetIndex);

    ReferenceTracker l();

    void m();

    void o();

    o q();

    o r();

    String t();

    IFont u();
}
