package org.apache.poi.ssf;

import java.util.Comparator;

/**
 * A drawing object anchored between two cells: first and last column and row (o, p, q, r), and
 * the offsets into them (s, t, u, v).
 */
public interface CellRegion {
    /** Orders drawing objects by their top-left cell, smaller ones over larger ones. */
    Comparator f = new RegionOrderComparator();

    int o();

    int p();

    int q();

    int r();

    void c(int col1);

    void d(int row1);

    void e(int col2);

    void f(int row2);

    long s();

    long t();

    long u();

    long v();

    void a(long dx1);

    void b(long dy1);

    void c(long dx2);

    void d(long dy2);

    /** Inserted by the user in this session. */
    boolean an_();

    int ao_();

    /** Deleted. */
    boolean D();

    /** Marks it deleted. */
    void aj_();

    /** Marks it present again. */
    void ak_();
}
