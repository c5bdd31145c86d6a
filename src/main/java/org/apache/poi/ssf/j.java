package org.apache.poi.ssf;

/**
 * A hyperlink over a range of cells. Rows and columns are one-based.
 */
public interface j {
    /** First row. */
    int a();

    /** Last row. */
    int b();

    /** First column. */
    int c();

    /** Last column. */
    int d();

    /** The address the link points at. */
    String e();

    /** The text shown. */
    String f();

    /** Link type: 1 web, 2 file, 3 mail, 4 place in the document. */
    int g();

    void c(String address);

    void b(String label);
}
