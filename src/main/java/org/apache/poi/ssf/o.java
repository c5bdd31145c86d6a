package org.apache.poi.ssf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.poi.ssf.util.SheetFlags;

/**
 * A sheet of a workbook: its rows, column widths, merged regions, freeze pane, pictures, charts
 * and shapes. The .xlsx sheet (XPOISheet) and the .xls sheet implement it.
 */
public interface o {
    void a(List<org.apache.poi.ssf.a.g> charts);

    void a(String regName, org.apache.poi.hssf.util.b value);

    void a(double defaultRowHeight);

    /** The row at this index, created when missing. */
    m a(int row);

    void a(int column, int newColumn);

    void a(int column, int span, boolean isStyled);

    void a(short height);

    void B();

    List<m> b();

    void b(String regionName, org.apache.poi.hssf.util.b value);

    boolean b(int i);

    void b(int row, int newRow);

    void b(int firstIdx, int i, boolean prepareStyle);

    boolean C();

    Set<Integer> c();

    void c(int startRow, int endRow);

    Set<Integer> d();

    int d(int column);

    void d(int startGroup, int endGroup);

    int e();

    void e(int row);

    void e(int column, int width);

    int f();

    void f(int i);

    HashMap<org.apache.poi.ss.util.a, String> f(int column, int span);

    int g();

    void g(int i);

    HashMap<org.apache.poi.ss.util.a, String> g(int row, int size);

    short h();

    int h(int column);

    void h(int startGroup, int endGroup);

    List<String> i();

    boolean i(int column);

    void i(int column, int row);

    boolean j();

    d j(int startCol);

    List<l> k();

    void k(int newTopRow);

    List<n> l();

    void l(int newLeftCol);

    Iterator<m> m();

    void m(int topRow);

    void n(int leftCol);

    /** The row at this index, or null. */
    m o(int i);

    int q();

    short r();

    SheetFlags s();

    List<org.apache.poi.ssf.a.g> t();

    int u();

    p v();

    short w();

    int x();

    boolean z();
}
