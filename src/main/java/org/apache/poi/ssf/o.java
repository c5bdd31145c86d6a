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
    void setCharts(List<org.apache.poi.ssf.a.g> charts);

    void a(String regName, org.apache.poi.hssf.util.b value);

    void setDefaultRowHeight(double defaultRowHeight);

    /** The row at this index, created when missing. */
    m createRow(int row);

    void a(int column, int newColumn);

    void a(int column, int span, boolean isStyled);

    void setActiveColumn(short column);

    void unfreezePane();

    List<m> getRows();

    void b(String regionName, org.apache.poi.hssf.util.b value);

    boolean hasRow(int i);

    void b(int row, int newRow);

    void b(int firstIdx, int i, boolean prepareStyle);

    boolean C();

    Set<Integer> getHiddenRows();

    void c(int startRow, int endRow);

    Set<Integer> getHiddenColumns();

    int getColumnWidth(int column);

    void d(int startGroup, int endGroup);

    int e();

    void setActiveRow(int row);

    void e(int column, int width);

    int f();

    void f(int i);

    HashMap<org.apache.poi.ss.util.a, String> f(int column, int span);

    int getDefaultColumnWidth();

    void g(int i);

    HashMap<org.apache.poi.ss.util.a, String> g(int row, int size);

    short getDefaultRowHeight();

    int getColumnStyleIndex(int column);

    void h(int startGroup, int endGroup);

    List<String> getMergedRegions();

    boolean hasColumnStyle(int column);

    void freezePane(int column, int row);

    boolean j();

    d j(int startCol);

    List<l> k();

    void k(int newTopRow);

    List<n> getShapes();

    void l(int newLeftCol);

    Iterator<m> rowIterator();

    void m(int topRow);

    void n(int leftCol);

    /** The row at this index, or null. */
    m getRow(int i);

    int getActiveRow();

    short getActiveColumn();

    SheetFlags s();

    List<org.apache.poi.ssf.a.g> getCharts();

    int getSheetIndex();

    p getWorkbook();

    short getDefaultStyleIndex();

    int x();

    boolean isGridLinesShown();
}
