/*
 * Declares the cell contract, whose type codes 0 number, 1 text, 4 boolean and 5 error agree with
 * the numbering of formula results, with 2 for a formula and 3 for a blank.
 */
package org.apache.poi.ssf;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;

/**
 * A cell: its type, value, formula, style, hyperlink and place in the sheet.
 */
public interface b_2 {
    /**
     * Interface fields are implicitly public static final and are copied into the code that reads
     * them as compile-time constants, so changing a value means recompiling that code.
     */
    int CELL_TYPE_NUMERIC = 0;
    int CELL_TYPE_STRING = 1;
    int CELL_TYPE_FORMULA = 2;
    int CELL_TYPE_BLANK = 3;
    int CELL_TYPE_BOOLEAN = 4;
    int CELL_TYPE_ERROR = 5;

    String A();

    void a(String value);

    void a(String address, String link);

    void a(b_2 cellToCopyFrom, boolean needToCopy);

    void a(byte errorCode);

    void a(double value);

    void a(int cellType);

    HSSFDataFormatter B();

    void b(String value);

    void b(String oldSheet, String newSheet);

    void b(boolean wrapped);

    void b(int styleIndex);

    short C();

    int c();

    void c(String value);

    void c(int value);

    d D();

    int d();

    int E();

    int e();

    String e(int styleIndex);

    int f();

    void f(String value);

    int h();

    String m();

    double o();

    Date p();

    String q();

    byte t();

    boolean w();

    j y();

    int z();

    boolean isError();

    /** The sheet the cell is in. */
    o getSheet();
}
