package org.apache.poi.ssf;

import java.util.Iterator;
import java.util.List;

/**
 * A row of a sheet: its cells, height, style and hidden flag.
 */
public interface m extends Comparable {
    /** The highest row height, 409.5 points, in twips. */
    int DEFAULT_HEIGHT = (int) (409.5F * 20);

    void a(b_2 cell);

    b_2 a(b_2 sgCell, int n);

    void a(boolean hidden);

    void a(short n);

    int b();

    short c();

    void c(b_2 cell);

    /** Files the cell under its column, in place of a cell there. */
    void b(b_2 cell);

    void c(boolean customHeight);

    void c(int rowHeight);

    int d();

    void d(int lastCellNum);

    boolean e();

    void e(int styleIndex);

    int f();

    b_2 f(int n);

    boolean g();

    b_2 g(int n);

    Iterator<b_2> j();

    short k();

    List<b_2> l();

    d m();
}
