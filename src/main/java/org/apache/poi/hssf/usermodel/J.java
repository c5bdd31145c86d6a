/*
 * Wraps a record-level sheet model, held in field e, in a row-and-cell sheet API. Rows live in a
 * concurrent map keyed by row index, and h, i and p track the first row, last row and last used
 * column, widening as rows, cells and column styles are added. Column widths, column styles,
 * links, drawing shapes and charts are each built or read once and then cached. Inserting or
 * deleting rows and columns always runs the same steps: move hidden flags, then merged regions,
 * then cells and their records, then anchors. It then asks this sheet's model and every other
 * sheet's model reached through field a to rewrite formula references, and returns a map of the
 * references affected.
 */
package org.apache.poi.hssf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.qo.logger.Logger2;
import org.apache.poi.hssf.record.DrawingRecord;
import org.apache.poi.hssf.record.SheetDrawingRecords;
import org.apache.poi.hssf.record.BiffRecord;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.ss.util.a;
import org.apache.poi.ssf.b_2;

public final class J implements org.apache.poi.ssf.o
{
  /**
   * Shared empty lists that k(), getShapes() and getCharts() return when field a is null or a.p()
   * is true. Collections.emptyList is immutable, so callers cannot add to them.
   */
  private static final List<org.apache.poi.ssf.l> b_3 = Collections.emptyList();
  private static final List<org.apache.poi.ssf.a.g> c = Collections.emptyList();
  private static final List<org.apache.poi.ssf.n> d_3 = Collections.emptyList();

  /**
   * h and i are the lowest and highest row indexes seen. They start at 0 as field defaults, and
   * a(D, boolean) only ever lowers h and raises i.
   */
  private int h;
  private int i;

  /**
   * k holds the value built by E(), and l_2 and m cache the two link lists that k() and D() fill
   * from it on first use.
   */
  private y k;
  private List<org.apache.poi.ssf.l> l_2;
  private List<org.apache.poi.ssf.l> m;

  /**
   * n_2 and o cache the results of getShapes() and getCharts(). r records whether getShapes()
   * found an org.apache.poi.hssf.a.b object, and when it is set, row shifts also move per-cell
   * objects.
   */
  private List<org.apache.poi.ssf.n> n_2;
  private List<org.apache.poi.ssf.a.g> o;
  private boolean r;
  /**
   * Maps row index to row object. ConcurrentHashMap rejects null keys and values, and a second row
   * put at the same index replaces the first.
   */
  private final Map<Integer, org.apache.poi.ssf.m> f_3 = new ConcurrentHashMap<>();
  private boolean j = false;
  /**
   * p is the highest column index reported through f(int) or by a non-default column style set in
   * h(int, int); -1 means none has been reported yet.
   */
  private int p = -1;
  private boolean q = false;
  /**
   * s caches column widths and t caches column styles, both keyed by column index. e(int, int),
   * a(int, boolean) and h(int, int) drop a column's entry before they change that column.
   */
  private final HashMap<Integer, Integer> s = new HashMap<>();
  private final HashMap<Integer, org.apache.poi.ssf.d> t = new HashMap<>();

  private org.apache.poi.hssf.a.l e;
  protected M a;
  private org.apache.poi.hssf.a.o g_3;
  private org.apache.poi.xssf.columns.ColumnShifter u;

  @Override
  public final org.apache.poi.ssf.m getRow(int rowIndex)
  {
    return c(rowIndex);
  }

  /**
   * Starts from a new model from org.apache.poi.hssf.a.l.b(). g_3 comes from the workbook and is
   * used later to turn sheet indexes into the extern index placed in formula ranges, and to reach
   * drawing data.
   */
  protected J(M workbook)
  {
    this.e = org.apache.poi.hssf.a.l.b();
    this.a = workbook;
    this.g_3 = workbook.i();
    if (this.u == null) {
      this.u = new org.apache.poi.xssf.columns.ColumnShifter(this);
    }
  }

  protected J(M workbook, org.apache.poi.hssf.a.l sheetModel)
  {
    this.e = sheetModel;
    this.a = workbook;
    this.g_3 = workbook.i();
    // Rows and cells must be registered before the link loop below, because that loop looks cells
    // up by row and column and creates only the ones that are missing.
    a(sheetModel);
    // The links of the file go to their first cells.
    for (org.apache.poi.hssf.record.HyperlinkRecord link : sheetModel.getHyperlinks()) {
      if (link.getAddress() != null) {
        D row = c(link.getFirstRow());
        d cell = row != null ? row.b(link.getFirstColumn()) : null;
        if (cell == null) {
          // When neither the row nor the cell exists, createRow builds the row and also adds its
          // record to the model before the cell is made.
          cell = (d) (row != null ? row : (D) createRow(link.getFirstRow())).createCell(link.getFirstColumn());
        }
        cell.a(link.getLabel(), link.getAddress());
      }
    }
    this.q = true;
    if (this.u == null) {
      this.u = new org.apache.poi.xssf.columns.ColumnShifter(this);
    }
  }

  public final void a()
  {
    this.q = true;
  }

  /**
   * Reads every row record first, calling h() until it returns null, and registers each one
   * without adding its record a second time. It then walks the cell records from g() and attaches
   * each to its row. A cell whose row has no record gets a new RowRecord, which is also added to
   * the model. Consecutive cells in the same row reuse currentRow instead of looking the row up
   * again.
   */
  public final void a(org.apache.poi.hssf.a.l sheetModel)
  {
    for (RowRecord rowRecord = sheetModel.h(); rowRecord != null; rowRecord = sheetModel.h()) {
      a(rowRecord);
    }

    org.apache.poi.hssf.record.C[] cellRecords = sheetModel.g();

    System.currentTimeMillis();

    D currentRow = null;
    for (int index = 0; index < cellRecords.length; index++)
    {
      org.apache.poi.hssf.record.C cellRecord = cellRecords[index];
      System.currentTimeMillis();
      D foundRow;
      if ((currentRow != null) && (currentRow.getRowNum() == cellRecord.a()))
      {
        foundRow = currentRow;
      }
      else
      {
        foundRow = c(cellRecord.a());
        if (foundRow == null)
        {
          RowRecord rowRecord = new RowRecord(cellRecord.a());
          sheetModel.a(rowRecord);
          currentRow = a(rowRecord);
        } else {
          currentRow = foundRow;
        }
      }

      currentRow.a(cellRecord);
      currentRow = foundRow;
    }
  }

  @Override
  public final org.apache.poi.ssf.m createRow(int rowIndex)
  {
    // The row is registered with addRecord true, so its record goes into the model and any row
    // already stored at that index is replaced in the map. Its height starts at the model's
    // default row height.
    D row = new D(this.a, this, rowIndex);
    a(row, true);

    row.setHeight(this.e.j());
    row.b(false);
    return row;
  }

  /**
   * Deletes one row. First it collects the formula references that point into rows rowIndex..f(),
   * before anything moves. Then it unlinks the row and its record, shifts every later row up by
   * one, and moves the anchors. Failures in the reference steps are swallowed, so the row is still
   * removed and the map may be empty or partial.
   */
  private HashMap<a, String> p(int rowIndex)
  {
    HashMap<a, String> references = new HashMap<>();
    try {
      references = d(rowIndex, f(), -1);
    }
    catch (Exception ex) {
    }
    D row = c(rowIndex);

    if ((this.f_3.size() > 0) && (row != null)) {
      // The map is keyed by the row's own number. If a different object was stored under that
      // number, it is put back and the call throws, leaving the map as it was.
      Integer key = new Integer(row.getRowNum());
      D removedRow = (D) this.f_3.remove(key);
      if (removedRow != row) {
        if (removedRow != null) {
          this.f_3.put(key, removedRow);
        }
        throw new RuntimeException("Specified row does not belong to this sheet");
      }

      // Deleting the last row moves i to the nearest lower stored row, and deleting the first row
      // moves h to the nearest higher one. r and s return -1 when no such row exists.
      if (row.getRowNum() == f()) {
        this.i = r(this.i);
      }

      if (row.getRowNum() == this.h) {
        this.h = s(this.h);
      }

      this.e.b(row.h());
    }

    int nextRow = rowIndex + 1;
    try {
      // Shifting rows rowIndex+1..f() by -1 closes the gap. With rows 0..5 and row 3 removed, old
      // row 4 becomes row 3 and old row 5 becomes row 4.
      c(nextRow, f(), -1);
    }
    catch (Exception ex) {
    }
    j(rowIndex, -1);
    return references;
  }

  // Moves the row anchors of links, shapes and sheet objects after a row was inserted (1) or removed (-1).
  private void j(int rowIndex, int direction)
  {
    List<org.apache.poi.ssf.l> links = k();
    List<org.apache.poi.ssf.a.g> shapes = getCharts();
    List<org.apache.poi.ssf.n> objects = getShapes();
    switch (direction) {
    case -1: {
      Iterator<org.apache.poi.ssf.l> linkIterator = links.iterator();
      while (linkIterator.hasNext()) {
        org.apache.poi.ssf.l link = linkIterator.next();
        if (link != null) {
          // An anchor that both starts and ends on the removed row is dropped. k() and getShapes()
          // return their cached lists, so the removal lasts beyond this call.
          if ((link.p() == link.r()) && (link.p() == rowIndex)) {
            linkIterator.remove();
            continue;
          }
          // A link's end row moves up only when its start row is also after the removed row, so a
          // link that spans the removed row keeps its end. Every decrement is clamped at 0.
          if ((link.r() > rowIndex) && (link.p() > rowIndex)) {
            link.f(link.r() - 1 > 0 ? link.r() - 1 : 0);
          }
          if (link.p() > rowIndex) {
            link.d(link.p() - 1 > 0 ? link.p() - 1 : 0);
          }
        }
      }
      for (org.apache.poi.ssf.a.g shape : shapes) {
        if (shape != null) {
          if ((shape.p() == shape.r()) && (shape.p() == rowIndex)) {
            // A shape sitting only on the removed row is not taken out of the list; aj_() is
            // called on it instead.
            shape.aj_();
            continue;
          }
          if (shape.p() > rowIndex) {
            shape.d(shape.p() - 1 > 0 ? shape.p() - 1 : 0);
          }
          if (shape.r() > rowIndex) {
            shape.f(shape.r() - 1 > 0 ? shape.r() - 1 : 0);
          }
        }
      }
      Iterator<org.apache.poi.ssf.n> objectIterator = objects.iterator();
      while (objectIterator.hasNext()) {
        org.apache.poi.ssf.n object = objectIterator.next();
        if (object != null) {
          if ((object.p() == object.r()) && (object.p() == rowIndex)) {
            objectIterator.remove();
            continue;
          }
          if (object.p() > rowIndex) {
            object.d(object.p() - 1 > 0 ? object.p() - 1 : 0);
          }
          if (object.r() > rowIndex) {
            object.f(object.r() - 1 > 0 ? object.r() - 1 : 0);
          }
        }
      }
      break;
    }
    // On insertion, links that start at or after rowIndex move down whole. A shape sitting only on
    // rowIndex gets ak_(). Shapes and objects that start before rowIndex but end at or after it
    // only stretch their end. Example: an object on rows 2..5 with a row inserted at 4 becomes
    // 2..6, and one on rows 4..5 becomes 5..6.
    case 1:
      for (org.apache.poi.ssf.l link : links) {
        if ((link != null) && (link.p() >= rowIndex)) {
          link.d(link.p() + 1);
          link.f(link.r() + 1);
        }
      }
      for (org.apache.poi.ssf.a.g shape : shapes) {
        if (shape != null) {
          if ((shape.p() == shape.r()) && (shape.p() == rowIndex)) {
            shape.ak_();
            continue;
          }
          if (shape.p() >= rowIndex) {
            shape.d(shape.p() + 1);
            shape.f(shape.r() + 1);
            continue;
          }
          if (shape.r() >= rowIndex) {
            shape.f(shape.r() + 1);
          }
        }
      }
      for (org.apache.poi.ssf.n object : objects) {
        if (object != null) {
          if (object.p() >= rowIndex) {
            object.d(object.p() + 1);
            object.f(object.r() + 1);
            continue;
          }
          if (object.r() >= rowIndex) {
            object.f(object.r() + 1);
          }
        }
      }
      break;
    default:
      break;
    }
  }

  // Moves the column anchors of links, shapes and sheet objects after a column was inserted (1) or removed (-1).
  private void k(int column, int direction)
  {
    List<org.apache.poi.ssf.l> links = k();
    List<org.apache.poi.ssf.a.g> shapes = getCharts();
    List<org.apache.poi.ssf.n> objects = getShapes();
    switch (direction) {
    case -1: {
      Iterator<org.apache.poi.ssf.l> linkIterator = links.iterator();
      while (linkIterator.hasNext()) {
        org.apache.poi.ssf.l link = linkIterator.next();
        if (link != null) {
          if ((link.o() == link.q()) && (link.o() == column)) {
            linkIterator.remove();
            continue;
          }
          if ((link.q() > column) && (link.o() > column)) {
            link.e(link.q() - 1 > 0 ? link.q() - 1 : 0);
          }
          if (link.o() > column) {
            link.c(link.o() - 1 > 0 ? link.o() - 1 : 0);
          }
        }
      }
      for (org.apache.poi.ssf.a.g shape : shapes) {
        if (shape != null) {
          if ((shape.o() == shape.q()) && (shape.o() == column)) {
            shape.aj_();
            continue;
          }
          if (shape.o() > column) {
            shape.c(shape.o() - 1 > 0 ? shape.o() - 1 : 0);
          }
          if (shape.q() > column) {
            shape.e(shape.q() - 1 > 0 ? shape.q() - 1 : 0);
          }
        }
      }
      Iterator<org.apache.poi.ssf.n> objectIterator = objects.iterator();
      while (objectIterator.hasNext()) {
        org.apache.poi.ssf.n object = objectIterator.next();
        if (object != null) {
          if ((object.o() == object.q()) && (object.o() == column)) {
            objectIterator.remove();
            continue;
          }
          if (object.o() > column) {
            object.c(object.o() - 1 > 0 ? object.o() - 1 : 0);
          }
          if (object.q() > column) {
            object.e(object.q() - 1 > 0 ? object.q() - 1 : 0);
          }
        }
      }
      break;
    }
    case 1:
      for (org.apache.poi.ssf.l link : links) {
        if ((link != null) && (link.o() >= column)) {
          link.c(link.o() + 1);
          link.e(link.q() + 1);
        }
      }
      for (org.apache.poi.ssf.a.g shape : shapes) {
        if (shape != null) {
          if ((shape.o() == shape.q()) && (shape.o() == column)) {
            shape.ak_();
            continue;
          }
          if (shape.o() >= column) {
            shape.c(shape.o() + 1);
            shape.e(shape.q() + 1);
            continue;
          }
          if (shape.q() >= column) {
            shape.e(shape.q() + 1);
          }
        }
      }
      for (org.apache.poi.ssf.n object : objects) {
        if (object != null) {
          if (object.o() >= column) {
            object.c(object.o() + 1);
            object.e(object.q() + 1);
            continue;
          }
          if (object.q() >= column) {
            object.e(object.q() + 1);
          }
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * Deletes one column. It gathers the references for columns column+1..x(), runs f(int, int, int)
   * to move cells, widths, styles and formulas left across column..x(), and then moves the
   * anchors. Each step logs its errors and the next step still runs.
   */
  private HashMap<a, String> q(int column)
  {
    HashMap<a, String> references = new HashMap<>();

    int nextColumn = column + 1;
    try {
      references = g(nextColumn, x(), 1);
    } catch (Throwable throwable) {
      Logger2.error(throwable);
      throwable.printStackTrace();
    }
    try {
      f(column, x(), 1);
    } catch (Throwable throwable) {
      Logger2.error(throwable);
      throwable.printStackTrace();
    }
    k(column, -1);

    return references;
  }

  /**
   * Wraps a record that already exists. Passing addRecord false keeps the model from receiving the
   * same record twice.
   */
  private D a(RowRecord rowRecord)
  {
    D row = new D(this.a, this, rowRecord);
    a(row, false);

    return row;
  }

  /**
   * Scans downward from rowIndex-1 for the nearest stored row. Example with rows {2, 7}: r(7)
   * checks 6, 5, 4 and 3 and returns 2; r(2) checks 1 and 0 and returns -1; r(0) returns -1
   * without scanning.
   */
  private int r(int rowIndex)
  {
    int result = -1;
    if (rowIndex > 0) {
      int previous = rowIndex - 1;
      D row = c(previous);
      for (; (row == null) && (previous > 0); previous--, row = c(previous)) {
      }

      if (row != null) {
        result = previous;
      }
    }

    return result;
  }

  /**
   * Scans upward from rowIndex+1 but never past i. Example with rows {2, 7} and i = 7: s(2)
   * returns 7, and s(7) returns -1 because 8 is past i.
   */
  private int s(int rowIndex)
  {
    int next = rowIndex + 1;
    D row = c(next);
    for (; (row == null) && (next <= this.i); next++, row = c(next)) {
    }

    return next > this.i ? -1 : next;
  }

  /**
   * Putting a row at an index that is already taken replaces the old row in the map. The h and i
   * bounds only ever widen here.
   */
  private void a(D row, boolean addRecord)
  {
    this.f_3.put(new Integer(row.getRowNum()), row);
    if (addRecord) {
      this.e.a(row.h());
    }

    if (row.getRowNum() > f()) {
      this.i = row.getRowNum();
    }
    if (row.getRowNum() < this.h) {
      this.h = row.getRowNum();
    }
  }

  @Override
  public final boolean hasRow(int rowIndex) {
    return this.f_3.containsKey(rowIndex);
  }

  public final D c(int rowIndex) {
    return (D) this.f_3.get(rowIndex);
  }

  @Override
  public final List<org.apache.poi.ssf.m> getRows() {
    // Returns a copy in map iteration order, which is not sorted; rowIterator() is the sorted
    // view.
    return new ArrayList<>(this.f_3.values());
  }

  /**
   * Indices of rows whose isHidden() flag is set.
   */
  @Override
  public final Set<Integer> getHiddenRows()
  {
    Set<Integer> rows = new HashSet<>();
    List<org.apache.poi.ssf.m> list = new ArrayList<>(this.f_3.values());
    int size = list.size();
    for (int index = 0; index < size; index++) {
      org.apache.poi.ssf.m row = list.get(index);
      if ((row != null) && (row.isHidden())) {
        rows.add(row.getRowNum());
      }
    }
    return rows;
  }

  @Override
  public final Set<Integer> getHiddenColumns()
  {
    // Scans columns from 0 up to the largest of x(), e.f().g() and e.d(), recomputing that limit
    // on every pass. When all three are below 0, no column is tested and the set comes back empty.
    Set<Integer> columns = new HashSet<>();
    int column = 0;
    while (true) {
      int lastColumn = x();
      int limit = this.e.f().g();
      if (limit <= lastColumn) {
        limit = lastColumn;
      }
      int maxColumn = this.e.d();
      if (maxColumn > limit) {
        limit = maxColumn;
      }

      if (column > limit) {
        return columns;
      }

      if (t(column)) {
        columns.add(column);
      }

      column++;
    }
  }

  /**
   * Hides rows first..last. A missing row at a non-negative index is created first so the flag has
   * a row to sit on, and negative indexes are skipped. When first > last, nothing happens.
   */
  @Override
  public final void a(int first, int last) {
    while (first <= last) {
      if (hasRow(first))
      {
        c(first).setHidden(true);
      } else if (first >= 0)
      {
        createRow(first).setHidden(true);
      }
      first++;
    }
  }

  /**
   * Only rows that exist are unhidden; no rows are created.
   */
  @Override
  public final void b(int first, int last) {
    while (first <= last) {
      if (hasRow(first)) c(first).setHidden(false);
      first++;
    }
  }

  /**
   * Hides the columns and then raises p to last through f(int), so later scans such as
   * getHiddenColumns reach the range.
   */
  @Override
  public final void c(int first, int last) {
    while (first <= last) {
      if (first >= 0) a(first, true);
      first++;
    }
    f(last);
  }

  @Override
  public final void d(int first, int last) {
    while (first <= last) {
      if (first >= 0) a(first, false);
      first++;
    }
  }

  @Override
  public final int e() {
    return this.h;
  }

  @Override
  public final int f() {
    return this.i;
  }

  private void a(int column, boolean hidden) {
    // The cached width is dropped before the model changes, so the next getColumnWidth reads the
    // width from the model again.
    this.s.remove(Integer.valueOf(column));
    this.e.a(column, hidden);
  }

  private boolean t(int column) {
    return this.e.d(column);
  }

  @Override
  public final void e(int column, int width) {
    this.s.remove(Integer.valueOf(column));
    this.e.a(column, width);
  }

  /**
   * Example: the first call for column 3 reads e.c(3) and caches it. Later calls return the cached
   * value until e(3, w) or a change to column 3's hidden state removes the entry.
   */
  @Override
  public final int getColumnWidth(int column) {
    Integer cached = this.s.get(column);
    int width;
    if (cached != null) {
      width = cached;
    } else {
      width = this.e.c(column);
      this.s.put(column, width);
    }
    return width;
  }

  @Override
  public final int getDefaultColumnWidth()
  {
    return this.e.i();
  }

  @Override
  public final short getDefaultRowHeight()
  {
    return this.e.j();
  }

  /**
   * The double is truncated to int and then narrowed to short. So 15.7 becomes 15, and 40000 wraps
   * to -25536.
   */
  @Override
  public final void setDefaultRowHeight(double value)
  {
    this.e.a((short) (int) value);
  }

  private int a(org.apache.poi.hssf.util.b region)
  {
    return this.e.a(region.d(), region.c(), region.f(), region.e());
  }

  /**
   * The name is not used; the region's bounds go straight to the model.
   */
  @Override
  public final void a(String name, org.apache.poi.hssf.util.b region)
  {
    a(region);
  }

  /**
   * Removes only the first region equal to the given one. The name is not used.
   */
  @Override
  public final void b(String name, org.apache.poi.hssf.util.b region) {
    int count = this.e.e();
    for (int index = 0; index < count; index++)
    {
      if (this.e.b(index).equals(region))
      {
        u(index);
        break;
      }
    }
  }

  private void u(int index)
  {
    this.e.a(index);
  }

  private org.apache.poi.hssf.util.b v(int index)
  {
    return this.e.b(index);
  }

  /**
   * Each region becomes a "from:to" reference built by l(). Example: a region over rows 0..1 and
   * columns 0..2 gives "A1:C2".
   */
  @Override
  public final List<String> getMergedRegions() {
    int count = this.e.e();
    List<String> references = new ArrayList<>();
    for (int index = 0; index < count; index++) {
      org.apache.poi.hssf.util.b region = v(index);
      String from = l(region.d(), region.c());
      String to = l(region.f(), region.e());
      references.add(from + ":" + to);
    }
    return references;
  }

  @Override
  public final boolean j() {
    return this.j;
  }

  public final void a(boolean flag) {
    this.j = flag;
  }

  /**
   * Builds the link list once, from the value that E() creates on demand. Later calls return that
   * same mutable list, which j and k(int, int) edit in place. On OutOfMemoryError the list is
   * emptied but kept, so the load is not tried again.
   */
  @Override
  public final synchronized List<org.apache.poi.ssf.l> k() {
    if ((this.a != null) && (!this.a.p())) {
      if (this.l_2 == null) {
        this.l_2 = new ArrayList<>();
        try {
          if (this.k == null)
            this.k = E();
          if (this.k != null)
            y.a(this.k, this.l_2);
        }
        catch (OutOfMemoryError error)
        {
          this.l_2.clear();
        }
      }
      return this.l_2;
    }

    return b_3;
  }

  /**
   * Follows the same one-time loading as k(), but fills a second list through y.b and is not
   * synchronized. getCharts pairs its entries with charts by position.
   */
  private List<org.apache.poi.ssf.l> D()
  {
    if ((this.a != null) && (!this.a.p())) {
      if (this.m == null) {
        this.m = new ArrayList<>();
        try {
          if (this.k == null)
            this.k = E();
          if (this.k != null)
            y.b(this.k, this.m);
        }
        catch (OutOfMemoryError error)
        {
          this.m.clear();
        }
      }
      return this.m;
    }

    return b_3;
  }

  /**
   * Loads the objects of the three listed classes once and sets r. The cached list is then sorted
   * with the comparator n.f on every call. After an OutOfMemoryError, k is cleared but n_2 stays a
   * non-null empty list, so no reload happens.
   */
  @Override
  public final synchronized List<org.apache.poi.ssf.n> getShapes() {
    if ((this.a != null) && (!this.a.p())) {
      if (this.n_2 == null) {
        this.n_2 = new ArrayList<>();
        try {
          if (this.k == null)
            this.k = E();
          if (this.k != null)
          {
            ArrayList<Class> types = new ArrayList<>();
            types.add(K.class);
            types.add(L.class);
            types.add(k.class);
            y.a(this.k, this.n_2, types);

            this.r = b(this.n_2);
            y.a(this.n_2);
          }
        } catch (OutOfMemoryError error) {
          Logger2.error(error);
          this.k = null;
          this.n_2.clear();
        }
      }
      Collections.sort(this.n_2, org.apache.poi.ssf.n.f);
      return this.n_2;
    }

    return d_3;
  }

  /**
   * Stops at the first org.apache.poi.hssf.a.b element it finds; an empty list gives false.
   */
  private static boolean b(List<org.apache.poi.ssf.n> objects)
  {
    boolean found = false;
    for (org.apache.poi.ssf.n object : objects) {
      if ((Object) object instanceof org.apache.poi.hssf.a.b) {
        found = true;
        break;
      }
    }

    return found;
  }

  // Builds an A1-style reference; columns past "Z" use a two-letter prefix.
  private static String l(int row, int column) {
    // Example: row 4, column 27 gives prefix 1 and letter 1, so the result is "AB5". Column 25
    // gives "Z", and column 26 gives "AA".
    int prefix = column / 26;
    int letter = column % 26;

    StringBuffer buffer = new StringBuffer();
    if (prefix > 0) {
      buffer.append((char) ('A' + prefix - 1));
    }
    buffer.append((char) ('A' + letter));
    return buffer.toString() + (row + 1);
  }

  /**
   * Returns an iterator over a sorted snapshot that uses the rows' natural ordering. Rows added or
   * removed during iteration are not seen, and removing through the iterator does not touch the
   * map.
   */
  @Override
  public final synchronized Iterator<org.apache.poi.ssf.m> rowIterator() {
    synchronized (this.f_3) {
      List rows = new ArrayList<>(this.f_3.values());
      Collections.sort(rows);
      return rows.iterator();
    }
  }

  public final org.apache.poi.hssf.a.l n()
  {
    return this.e;
  }

  public final boolean o()
  {
    return this.e.n().f();
  }

  public final void b(boolean enabled)
  {
    this.e.n().c(enabled);
  }

  public final boolean p()
  {
    return this.e.n().g();
  }

  public final void c(boolean enabled)
  {
    this.e.n().d(enabled);
  }

  @Override
  public final int getActiveRow()
  {
    return this.e.k();
  }

  @Override
  public final void setActiveRow(int value)
  {
    this.e.e(value);
  }

  @Override
  public final short getActiveColumn()
  {
    return this.e.l();
  }

  @Override
  public final void setActiveColumn(short value)
  {
    this.e.c(value);
  }

  // Moves merged regions that touch the row range by the given shift.
  private void a(int start, int end, int shift)
  {
    List<org.apache.poi.hssf.util.b> moved = new ArrayList<>();
    // The bound is read again on every pass because regions are removed inside the loop, and
    // index-- stops the region that slides into the freed slot from being skipped.
    for (int index = 0; index < this.e.e(); index++)
    {
      org.apache.poi.hssf.util.b region = v(index);
      // For an upward shift the reach test is widened by one row, so a region ending at start-1 is
      // still considered. start is restored before the containment tests run.
      if (shift < 0) start--;
      boolean reachesStart = (region.d() >= start) || (region.f() >= start);

      boolean reachesEnd = (region.d() <= end) || (region.f() <= end);

      if (shift < 0) start++;

      if ((!reachesStart) || (!reachesEnd)) continue;
      // A region covering neither start-1 nor end+1 moves whole: both its rows shift, clamped at
      // 0, and it is taken out and added back after the loop. A region crossing a boundary only
      // has its last row shifted, so it grows or shrinks. Example with start 3, end 10 and shift
      // 2: rows 5..6 become 7..8, while rows 2..6 become 2..8.
      if ((!a(region, start - 1)) && (!a(region, end + 1)))
      {
        int first = region.d() + shift;
        if (first < 0) first = 0;

        region.b(first);

        int last = region.f() + shift;
        if (last < 0) last = 0;

        region.d(last);

        moved.add(region);
        u(index);
        index--;
      }
      else
      {
        int last = region.f() + shift;
        if (last < 0) last = 0;

        region.d(last);
      }
    }

    // Moved regions are added back only after the scan, so the scan never meets them a second
    // time. A region that collapsed to rows 0..0 is dropped.
    for (org.apache.poi.hssf.util.b region : moved) {
      if ((region.d() != 0) || (region.f() != 0)) a(region);
    }
  }

  // Moves merged regions that touch the column range by the given shift.
  private void b(int start, int end, int shift)
  {
    List<org.apache.poi.hssf.util.b> moved = new ArrayList<>();
    for (int index = 0; index < this.e.e(); index++) {
      org.apache.poi.hssf.util.b region = v(index);
      boolean reachesStart = (region.c() >= start) || (region.e() >= start);

      boolean reachesEnd = (region.c() <= end) || (region.e() <= end);

      if ((!reachesStart) || (!reachesEnd)) continue;
      // Works like the row version, except that for a negative shift the test uses start instead
      // of start-1. A region beginning exactly at the removed column therefore shrinks instead of
      // moving.
      if (((!b(region, start - 1)) && (!b(region, end + 1)) && (shift >= 0)) || ((!b(region, start)) && (!b(region, end + 1)) && (shift < 0)))
      {
        int first = region.c() + shift;
        if (first < 0) first = 0;

        region.a(first);

        int last = region.e() + shift;
        if (last < 0) last = 0;

        region.c(last);

        moved.add(region);
        u(index);
        index--;
      } else {
        int last = region.e() + shift;
        if (last < 0) last = 0;

        region.c(last);
      }
    }

    for (org.apache.poi.hssf.util.b region : moved) {
      // A region that collapsed to columns 0..0 is not added back.
      if ((region.c() != 0) || (region.e() != 0)) a(region);
    }
  }

  /**
   * Both bounds are inclusive: a region on rows 3..5 contains rows 3, 4 and 5.
   */
  private static boolean a(org.apache.poi.hssf.util.b region, int row) {
    return (region.d() <= row) && (region.f() >= row);
  }

  private static boolean b(org.apache.poi.hssf.util.b region, int column) {
    return (region.c() <= column) && (region.e() >= column);
  }

  private HashMap<a, String> c(int start, int end, int shift)
  {
    // Passes resetSourceHeight as false, so only the source row at end has its height reset.
    return a(start, end, shift, false, true);
  }

  /**
   * Moves the cells of rows start..end by shift. Around that it also moves hidden flags, merged
   * regions, row heights and styles, updates h and i, and collects the formula references that all
   * sheets report for the shifted range.
   */
  private HashMap<a, String> a(int start, int end, int shift, boolean resetSourceHeight, boolean refresh)
  {
    HashMap<a, String> references = new HashMap<>();

    // Shifting up walks the rows forward, shifting down walks them backward.
    int step;
    int row;
    if (shift < 0) {
      step = 1;
      row = start;
    } else {
      // On a downward shift with start > end, end is set to start, so only that one row moves.
      // Example: start 4, end 6, shift 2 processes rows 6, 5 and 4 into 8, 7 and 6, so no row is
      // read after it has been overwritten.
      boolean reversed = start > end;
      row = reversed ? start : end;
      if (reversed) {
        end = start;
      }
      step = -1;
    }

    // Hidden flags and merged regions are moved before the cells, using start and the possibly
    // adjusted end.
    m(shift, start);

    a(start, end, shift);
    if (this.u != null) {
      this.u.shiftLeft(start, shift);
    }

    this.e.s().a(start, end, shift);

    // Rows below 0 or at 65536 and above are never visited. A target at 65536 or beyond is
    // skipped, and its source row stays where it is.
    for (; (row >= start) && (row <= end) && (row >= 0) && (row < 65536); row += step) {
      if (row + shift < 65536) {
        D sourceRow = c(row);
        D targetRow = c(row + shift);
        if (targetRow == null) {
          targetRow = (D) createRow(row + shift);
        }

        // On an upward shift with no source row, the target's record is removed from the model.
        if ((sourceRow == null) && (targetRow != null) && (shift < 0))
          this.e.b(targetRow.h());
        else {
          targetRow.a();

          // On a downward shift with no source row, an empty row is created at the source index,
          // and the target gets 15, the same value getDefaultStyleIndex() returns.
          if (sourceRow == null) {
            createRow(row);

            targetRow.setStyleIndex(15);
          } else {
            if ((targetRow != null) && (sourceRow.i() != null)) {
              targetRow.setStyleIndex(sourceRow.i().y());
            }
            // Once its style index has been copied to the target, the source goes back to style
            // 15.
            sourceRow.setStyleIndex(15);
            short firstColumn = sourceRow.getFirstCellNum();
            short lastColumn = (short) sourceRow.getLastCellNum();
            targetRow.setHeight(sourceRow.getHeight());

            // The height reset to 255 applies to every source when resetSourceHeight is true;
            // otherwise it applies only to the row equal to end.
            if ((resetSourceHeight) || (row == end)) {
              sourceRow.setHeight(255);
            }
            // Each cell is detached from the source, its record is renumbered to row + shift, and
            // it is attached to the target. It then gets its hyperlink object back, the value E_
            // writes out, and its record is added to the model.
            Iterator<b_2> cells = sourceRow.cellIterator();
            while (cells.hasNext()) {
              d cell = (d) cells.next();
              u attachment = null;

              if (cell != null) {
                attachment = (u) cell.y();
              }
              sourceRow.a(cell);

              org.apache.poi.hssf.record.C cellRecord = cell.v();
              cellRecord.a(row + shift);

              d movedCell = targetRow.a(cellRecord);

              if (attachment != null) {
                movedCell.a(attachment);
              }
              this.e.a(cellRecord);
            }

            sourceRow.a();

            // Runs only when getShapes() found an org.apache.poi.hssf.a.b object. For each column
            // from the source's first to last cell number, the object from cell.x(), or from
            // d.a(...) when there is no cell, is given the new row.
            if (this.r) {
              for (int column = firstColumn; column <= lastColumn; column++, column = (short) column)
              {
                D currentRow = c(row);
                k cellObject;
                if (currentRow != null) {
                  d cell = currentRow.b(column);
                  if (cell != null)
                    cellObject = cell.x();
                  else {
                    cellObject = d.a(this.e, row, column);
                  }
                } else {
                  cellObject = null;
                }
                if (cellObject != null) {
                  cellObject.a(row + shift);
                }
              }
            }
          }
        }
      }
    }

    // The last row follows the shifted block, capped at 65535. Example: start 5, end 10 = i and
    // shift 3 give i = 13. The first row moves the same way, floored at 0.
    if (((end == this.i) || (end + shift > this.i)) && (start <= end))
    {
      this.i = Math.min(end + shift, 65535);
    }

    if ((start == this.h) || (start + shift < this.h)) {
      this.h = Math.max(start + shift, 0);
    }

    // One range is built from the sorted bounds and handed to this sheet's model and then to every
    // other sheet's model. With putAll, a later sheet overwrites an equal key. Any Throwable is
    // logged, and the map built so far is returned.
    try {
      int sheetIndex = this.a.indexOfSheet(this);
      short externIndex = this.g_3.j(sheetIndex);
      int low = end;
      int high = start;
      if (start <= end) {
        low = start;
        high = end;
      }

      org.apache.poi.hssf.record.formula.v range = org.apache.poi.hssf.record.formula.v.a(externIndex, low, high, shift);
      references.putAll(this.e.a(range, externIndex, this));

      int sheetCount = this.a.as_();
      for (int index = 0; index < sheetCount; index++) {
        org.apache.poi.hssf.a.l otherModel = ((J) this.a.getSheetAt(index)).e;
        if ((otherModel != null) && (otherModel != this.e))
        {
          references.putAll(otherModel.a(range, this.g_3.j(index), this));
        }
      }
    }
    catch (Throwable throwable) { Logger2.error(throwable); }

    return references;
  }

  // Moves the hidden state of rows at or after the start row by the shift.
  private void m(int shift, int start)
  {
    // Every affected row is unhidden before any target is hidden. Done the other way round, hidden
    // rows 5 and 6 shifted by 1 would hide 6 and then unhide it. Hiding a target also creates that
    // row if it is missing.
    Set<Integer> hiddenRows = getHiddenRows();
    for (Integer row : hiddenRows) {
      if (row.intValue() >= start) {
        b(row.intValue(), row.intValue());
      }
    }
    for (Integer row : hiddenRows) {
      int target = row.intValue() + shift;
      if (row.intValue() >= start) {
        a(target, target);
      }
    }
  }

  /**
   * Collects the references that point into the rows between the sorted bounds. The range is
   * always built with -1, and for each key the first answer found is kept.
   */
  private HashMap<a, String> d(int start, int end, int shift)
  {
    HashMap references = new HashMap<>();
    try
    {
      int sheetIndex = this.a.indexOfSheet(this);
      short externIndex = this.g_3.j(sheetIndex);
      int low = end;
      int high = start;
      if (start <= end) {
        low = start;
        high = end;
      }

      org.apache.poi.hssf.record.formula.v range = org.apache.poi.hssf.record.formula.v.a(externIndex, low, high, -1);
      HashMap found = this.e.b(range, externIndex, this);
      for (a key : (Set<a>) found.keySet()) {
        if (!references.containsKey(key)) {
          references.put(key, found.get(key));
        }
      }
      int sheetCount = this.a.as_();
      for (int index = 0; index < sheetCount; index++) {
        org.apache.poi.hssf.a.l otherModel = ((J) this.a.getSheetAt(index)).e;
        if ((otherModel != null) && (otherModel != this.e))
        {
          HashMap otherFound = otherModel.b(range, this.g_3.j(index), this);
          for (a key : (Set<a>) otherFound.keySet()) {
            if (!references.containsKey(key))
              references.put(key, otherFound.get(key));
          }
        }
      }
    } catch (Throwable throwable) { Logger2.error(throwable); }

    return references;
  }

  /**
   * Inserts columns. In every row from h to i it moves cells right by shift, starting at the far
   * end, then copies widths and styles rightward and updates formulas in all sheets. It returns no
   * references.
   */
  private void e(int start, int end, int shift)
  {
    n(shift, start);
    b(start, end, shift);

    if (this.u != null) {
      this.u.shiftRight(start, shift);
    }
    this.e.s().a((short) start, (short) end, (short) shift);

    for (int row = this.h; row <= this.i; row++) {
      D currentRow = c(row);

      if (currentRow != null) {
        // Example with shift 1, start 2 and last cell 4: columns 5, 4 and 3 receive the cells from
        // 4, 3 and 2, and column 2 is left empty.
        for (int column = currentRow.getLastCellNum() + shift; column > start; column--) {
          d cell = currentRow.b(column - shift);

          if (cell != null) {
            u attachment = (u) cell.y();
            currentRow.a(cell);

            org.apache.poi.hssf.record.C cellRecord = cell.v();
            cellRecord.a(row);

            cellRecord.b((short) column);

            d movedCell = currentRow.a(cellRecord);
            if (attachment != null) {
              movedCell.a(attachment);
            }
            this.e.a(cellRecord);
          }
        }

        // When the cell left of the insertion point has a style whose i() is nonzero, e((short) 0)
        // is applied to that style and to the style of the cell now at start.
        if (start - 1 >= 0)
        {
          d leftCell = currentRow.b(start - 1);
          if ((leftCell != null) && (leftCell.u().i() != 0))
          {
            leftCell.u().e((short) 0);
            d insertedCell = currentRow.b(start);
            if ((insertedCell != null) && (insertedCell.u() != null)) {
              insertedCell.u().e((short) 0);
            }
          }
        }
      }
    }

    // Walks from end+1 down to start. Each column takes the previous column's width, or the
    // default width shifted left by 8 bits when that column is hidden, and gets a fresh copy of
    // the previous column's style registered with the workbook.
    for (int column = end + 1; column > start - 1; column--) {
      int previous = column - 1;
      e(column, t(previous) ? this.e.i() << 8 : getColumnWidth(previous));

      org.apache.poi.ssf.d style = j(column - 1);

      org.apache.poi.ssf.d copiedStyle = this.a.createCellStyle(style);
      h(column, this.a.addCellStyle(copiedStyle));
    }
    try {
      int sheetIndex = this.a.indexOfSheet(this);
      short externIndex = this.g_3.j(sheetIndex);
      int low = end;
      int high = start;
      if (start <= end) {
        low = start;
        high = end;
      }

      org.apache.poi.hssf.record.formula.v range = org.apache.poi.hssf.record.formula.v.b(externIndex, low, high, shift);
      this.e.c(range, externIndex, this);
      int sheetCount = this.a.as_();
      for (int index = 0; index < sheetCount; index++) {
        org.apache.poi.hssf.a.l otherModel = ((J) this.a.getSheetAt(index)).e;
        if ((otherModel != null) && (otherModel != this.e))
        {
          otherModel.c(range, this.g_3.j(index), this);
        }
      }
    } catch (Throwable throwable) { Logger2.error(throwable); }
  }

  // Moves the hidden state of columns at or after the start column by the shift.
  private void n(int shift, int start)
  {
    Set<Integer> hiddenColumns = getHiddenColumns();
    for (Integer column : hiddenColumns) {
      if (column.intValue() >= start) {
        d(column.intValue(), column.intValue());
      }
    }
    for (Integer column : hiddenColumns) {
      int target = column.intValue() + shift;
      if (column.intValue() >= start) {
        c(target, target);
      }
    }
  }

  /**
   * Deletes the column at start. Hidden flags, merged regions and the column shifter move left by
   * one. In each row, every cell from start+1 onward moves one column left, and the cell at start
   * is dropped.
   */
  private void f(int start, int end, int shift)
  {
    n(-1, start);

    b(start, end, -1);

    if (this.u != null) {
      this.u.shiftRight(start + 1, -1);
    }

    this.e.s().a((short) start, (short) end, (short) -1);

    for (int row = this.h; row <= this.i; row++) {
      D currentRow = c(row);
      if (currentRow != null) {
        // getLastCellNum() is read again on every pass because moving cells changes it.
        for (int column = start; column <= currentRow.getLastCellNum(); column++) {
          d cell = currentRow.b(column);
          d nextCell = currentRow.b(column + 1);

          u attachment = null;
          if (nextCell != null) {
            attachment = (u) nextCell.y();
          }
          if (cell != null) {
            currentRow.a(cell);
          }
          if (nextCell != null)
          {
            currentRow.a(nextCell);

            org.apache.poi.hssf.record.C cellRecord = nextCell.v();
            cellRecord.a(row);

            cellRecord.b((short) column);

            d movedCell = currentRow.a(cellRecord);
            if ((attachment != null) && (movedCell != null)) {
              movedCell.a(attachment);
            }
            this.e.a(cellRecord);
          }
        }
      }
    }

    // Each column from start to end takes the width of the column to its right, plus a copy of
    // that column's style registered with the workbook.
    for (int column = start; column <= end; column++) {
      e(column, getColumnWidth(column + 1));

      org.apache.poi.ssf.d style = j(column + 1);

      org.apache.poi.ssf.d copiedStyle = this.a.createCellStyle(style);
      h(column, this.a.addCellStyle(copiedStyle));
    }
    try {
      int sheetIndex = this.a.indexOfSheet(this);
      short externIndex = this.g_3.j(sheetIndex);
      int low = end;
      int high = start;
      if (start <= end) {
        low = start;
        high = end;
      }

      org.apache.poi.hssf.record.formula.v range = org.apache.poi.hssf.record.formula.v.b(externIndex, low, high, -1);
      this.e.c(range, externIndex, this);
      int sheetCount = this.a.as_();
      for (int index = 0; index < sheetCount; index++) {
        org.apache.poi.hssf.a.l otherModel = ((J) this.a.getSheetAt(index)).e;
        if ((otherModel != null) && (otherModel != this.e))
        {
          otherModel.c(range, this.g_3.j(index), this);
        }
      }
    } catch (Throwable throwable) { Logger2.error(throwable); }
  }

  /**
   * Collects the references into the columns between the sorted bounds, using the model's d(...)
   * for each sheet. For each key the first answer found is kept.
   */
  private HashMap<a, String> g(int start, int end, int shift)
  {
    HashMap references = new HashMap<>();
    try {
      int sheetIndex = this.a.indexOfSheet(this);
      short externIndex = this.g_3.j(sheetIndex);
      int low = end;
      int high = start;
      if (start <= end) {
        low = start;
        high = end;
      }

      org.apache.poi.hssf.record.formula.v range = org.apache.poi.hssf.record.formula.v.b(externIndex, low, high, -1);

      HashMap found = this.e.d(range, externIndex, this);
      for (a key : (Set<a>) found.keySet()) {
        if (!references.containsKey(key)) {
          references.put(key, found.get(key));
        }
      }
      int sheetCount = this.a.as_();
      for (int index = 0; index < sheetCount; index++) {
        org.apache.poi.hssf.a.l otherModel = ((J) this.a.getSheetAt(index)).e;
        if ((otherModel != null) && (otherModel != this.e))
        {
          HashMap otherFound = otherModel.d(range, this.g_3.j(index), this);
          for (a key : (Set<a>) otherFound.keySet()) {
            if (!references.containsKey(key))
              references.put(key, otherFound.get(key));
          }
        }
      }
    } catch (Throwable throwable) { Logger2.error(throwable); }

    return references;
  }

  @Override
  public final org.apache.poi.ssf.util.SheetFlags s()
  {
    org.apache.poi.ssf.util.SheetFlags pane = this.e.p();
    // Returns null when the model has no pane or when the pane is not visible.
    return (pane == null) || (!pane.isVisible()) ? null : pane;
  }

  /**
   * Builds the drawing value once. g_3.s() runs first, and then the model is asked for its drawing
   * block. With no block the result is null and k stays null, so the next call tries again.
   * Otherwise the new value is stored in k, linked to the block, and given each DrawingRecord
   * found at the positions in e.t() that fall inside e.m().
   */
  private y E()
  {
    y result = null;
    if (this.k == null) {
      this.g_3.s();
      SheetDrawingRecords block = this.g_3.u() == null ? null : this.e.a(this.g_3.u(), false);
      if (block == null) {
        return result;
      }
      this.k = new y(this, block);
      block.a(this.k);
      ArrayList<DrawingRecord> records = new ArrayList<>();
      for (Integer index : this.e.t()) {
        if ((index.intValue() >= 0) && (index.intValue() < this.e.m().size()))
        {
          BiffRecord record = (BiffRecord) this.e.m().get(index);
          if ((record != null) && (record instanceof DrawingRecord)) {
            records.add((DrawingRecord) record);
          }
        }
      }
      block.a(records);
      block.a(this.e.m(), this.e.t());
    }
    result = this.k;
    return result;
  }

  /**
   * Only raises p; a smaller column is ignored.
   */
  @Override
  public final void f(int column)
  {
    if (column > this.p) this.p = column;
  }

  /**
   * Only raises i; a smaller row index is ignored.
   */
  @Override
  public final void g(int rowIndex)
  {
    if (rowIndex > this.i) this.i = rowIndex;
  }

  /**
   * Builds the chart list once through g.a(this) and pairs chart n with link n from D(), passing
   * link.i().a() to the chart. Null links are skipped.
   */
  @Override
  public final synchronized List<org.apache.poi.ssf.a.g> getCharts()
  {
    if ((this.a != null) && (!this.a.p())) {
      if (this.o == null) {
        this.o = g.a(this);
        List<org.apache.poi.ssf.l> links = D();
        for (int index = 0; index < this.o.size(); index++) {
          if ((this.o.size() <= index) || (links.size() <= index))
            continue;
          g shape = (g) this.o.get(index);
          z link = (z) links.get(index);
          if (link == null)
            continue;
          shape.a(link.i().a());
        }
        // Extra charts are laid out only when at least one link exists. With no links they keep
        // whatever g.a gave them.
        if ((this.o.size() > links.size()) && (links.size() > 0)) {
          for (int index = links.size(); index < this.o.size(); index++) {
            g shape = (g) this.o.get(index);
            g previousShape = (g) this.o.get(index - 1);
            if ((shape == null) || (previousShape == null))
              continue;
            // Shapes without a link are placed below the previous one, keeping its size.
            shape.d(previousShape.r() + 2);
            // Example: a previous chart on rows 4..9 places this one at row 11, ending at 11 + 5 =
            // 16. The columns and the four offset values are copied from the previous chart.
            shape.f(shape.p() + (previousShape.r() - previousShape.p()));

            shape.c(previousShape.o());
            shape.e(previousShape.q());
            shape.g((int) previousShape.s());
            shape.i((int) previousShape.u());
            shape.h((int) previousShape.t());
            shape.j((int) previousShape.v());
          }
        }
      }
      return this.o;
    }

    return c;
  }

  /**
   * Replaces the cached list. Passing null makes the next getCharts() build the list again.
   */
  @Override
  public final void setCharts(List<org.apache.poi.ssf.a.g> shapes) {
    this.o = shapes;
  }

  @Override
  public final int getSheetIndex() {
    return this.a != null ? this.a.indexOfSheet(this) : 0;
  }

  @Override
  public final org.apache.poi.ssf.p getWorkbook()
  {
    return this.a;
  }

  @Override
  public final int getColumnStyleIndex(int column)
  {
    return this.e.b((short) column);
  }

  @Override
  public final boolean hasColumnStyle(int column)
  {
    // A column counts as styled when its style index is anything other than the default 15.
    return getColumnStyleIndex(column) != 15;
  }

  @Override
  public final short getDefaultStyleIndex()
  {
    return 15;
  }

  @Override
  public final int x()
  {
    return this.p;
  }

  /**
   * Inserts count+1 columns at column, one per pass, each shifting columns column..p right and
   * moving the anchors; count 0 inserts a single column. The width of column-1 is read before any
   * insertion, so with copyStyle every new column gets that width.
   */
  @Override
  public final void a(int column, int count, boolean copyStyle)
  {
    int width = getColumnWidth(column - 1);

    for (int repeat = 0; repeat <= count; repeat++) {
      try {
        e(column, this.p, 1);
      } catch (Throwable throwable) {
        Logger2.error(throwable);
      }
      k(column, 1);
    }

    // Each new column takes the style of the cell to its left in every row, so a run of new
    // columns chains from the column just before them. Rows without a left cell are left alone,
    // and a missing cell is created only when a left cell exists.
    if (copyStyle) {
      for (int repeat = 0; repeat <= count; repeat++) {
        int targetColumn = column + repeat;
        for (int row = this.h; row <= this.i; row++) {
          D currentRow = c(row);
          if (currentRow != null) {
            d cell = currentRow.b(targetColumn);

            d leftCell = currentRow.b(targetColumn - 1);

            short style = 15;
            if (leftCell != null) {
              f cellStyle = leftCell.u();
              if (cellStyle != null)
                style = cellStyle.b();
              if (cell == null) {
                cell = currentRow.a(targetColumn);
              }
              cell.b((short) style);
            }
          }
        }
        e(targetColumn, width);
      }
    }
  }

  /**
   * Removes merged regions lying wholly inside column..column+count, then deletes count+1 columns
   * at the same index. For each key, the first reference map that reported it wins.
   */
  @Override
  public final HashMap<a, String> f(int column, int count)
  {
    HashMap<a, String> references = new HashMap<>();

    o(column, count);

    for (int repeat = 0; repeat <= count; repeat++) {
      HashMap<a, String> removed = q(column);
      for (a key : removed.keySet()) {
        if (!references.containsKey(key))
          references.put(key, removed.get(key));
      }
    }
    return references;
  }

  private void o(int column, int count)
  {
    if (this.e.e() == 0) {
      return;
    }
    for (int index = 0; index < this.e.e(); index++) {
      org.apache.poi.hssf.util.b region = v(index);
      if ((region.c() >= column) && (region.e() <= column + count))
      {
        u(index);
        // Removal shifts the later regions down one slot, so index is stepped back to avoid
        // skipping one.
        index--;
      }
    }
  }

  /**
   * Inserts count+1 rows at rowIndex, shifting rows rowIndex..i down once per pass and moving the
   * anchors each time. The row above is read first; shifts start at rowIndex, so that row itself
   * never moves.
   */
  @Override
  public final void b(int rowIndex, int count, boolean copyStyle) {
    D previousRow;
    if (rowIndex > 0)
      previousRow = c(rowIndex - 1);
    else {
      previousRow = null;
    }
    for (int repeat = 0; repeat <= count; repeat++) {
      try {
        // c(int, int, int) declares no checked exception; this keeps the IOException handler valid.
        if (false) {
          throw (IOException) null;
        }
        c(rowIndex, this.i, 1);
      } catch (IOException ex) {
      }
      j(rowIndex, 1);
    }

    // With copyStyle, each new row takes the row above's row style and its height. Every column in
    // the combined first..last range of both rows, upper bound excluded, gets the style of the
    // cell above, or 15 where there is none. With no row above, only the default height is set.
    if (copyStyle) {
      for (int repeat = 0; repeat <= count; repeat++) {
        D newRow = c(rowIndex + repeat);
        if (newRow == null) {
          newRow = (D) createRow(rowIndex + repeat);
        }
        if (previousRow != null) {
          if (previousRow.i() != null) {
            newRow.a(previousRow.i());
          }
          for (int column = Math.min(newRow.getFirstCellNum(), previousRow.getFirstCellNum()); column < Math.max(newRow.getLastCellNum(), previousRow.getLastCellNum()); column++) {
            if (column >= 0) {
              d cell = newRow.b(column);
              d aboveCell = previousRow.b(column);
              short style = 15;
              if (aboveCell != null) {
                f cellStyle = aboveCell.u();
                if (cellStyle != null)
                  style = cellStyle.b();
              }
              if (cell == null) {
                cell = newRow.a(column);
              }
              cell.b((short) style);
            }
          }
        }
        short height = this.e.j();
        if (previousRow != null) {
          height = (short) previousRow.getHeight();
        }
        newRow.setHeight(height);
      }
    }
  }

  /**
   * Deletes count+1 rows at rowIndex after dropping merged regions that lie wholly inside
   * rowIndex..rowIndex+count. Only the references from the first deletion are returned.
   */
  @Override
  public final HashMap<a, String> g(int rowIndex, int count)
  {
    HashMap<a, String> references = new HashMap<>();

    p(rowIndex, count);

    references.putAll(p(rowIndex));

    for (int repeat = 1; repeat <= count; repeat++) {
      p(rowIndex);
    }
    return references;
  }

  private void p(int rowIndex, int count)
  {
    if (this.e.e() == 0) {
      return;
    }
    for (int index = 0; index < this.e.e(); index++) {
      org.apache.poi.hssf.util.b region = v(index);
      if ((region.d() >= rowIndex) && (region.f() <= rowIndex + count))
      {
        u(index);
        index--;
      }
    }
  }

  /**
   * Returns the cached style. With no workbook it returns null and caches nothing.
   */
  @Override
  public final org.apache.poi.ssf.d j(int column)
  {
    org.apache.poi.ssf.d style = this.t.get(column);
    if (style == null) {
      int styleIndex = getColumnStyleIndex(column);
      if (this.a != null) {
        style = this.a.b((short) styleIndex);
        this.t.put(column, style);
      } else {
        style = null;
      }
    }
    return style;
  }

  public final boolean y() {
    return this.q;
  }

  /** Puts the links of the cells in the sheet's records, in place of those read. */
  final void E_()
  {
    List<org.apache.poi.hssf.record.HyperlinkRecord> links = this.e.getHyperlinks();
    // The model's list is cleared in place, so links removed from cells are gone from it. Only
    // links whose e() is non-null produce records.
    links.clear();
    for (org.apache.poi.ssf.m row : getRows()) {
      for (b_2 cell : row.getCells()) {
        org.apache.poi.ssf.j link = cell.y();
        if (link != null && link.e() != null) {
          links.add(new org.apache.poi.hssf.record.HyperlinkRecord(cell.c(), cell.e(), link.e(), link.f()));
        }
      }
    }
  }

  public final void b(org.apache.poi.hssf.a.l sheetModel) {
    this.e = sheetModel;
  }

  @Override
  public final boolean isGridLinesShown()
  {
    return this.e != null ? this.e.q() : true;
  }

  /**
   * Drops the cached style first. A non-default style at a column past p also raises p.
   */
  @Override
  public final void h(int column, int styleIndex)
  {
    this.t.remove(Integer.valueOf(column));

    this.e.b(column, styleIndex);
    if ((styleIndex != 15) &&
      (column > this.p))
      this.p = column;
  }

  /**
   * Calls B() on each chart; every entry is cast to g.
   */
  public final void A()
  {
    List<org.apache.poi.ssf.a.g> shapes = getCharts();

    if ((shapes != null) && (shapes.size() > 0))
      for (org.apache.poi.ssf.a.g shape : shapes)
        ((g) shape).B();
  }

  @Override
  public final void freezePane(int column, int row)
  {
    // The column and row handed to the model are read back from the flags object and clamped: the
    // first to 0..255 and the second to 0..65535.
    byte kind = org.apache.poi.ssf.util.SheetFlags.computeKind(row, column);
    org.apache.poi.ssf.util.SheetFlags pane = new org.apache.poi.ssf.util.SheetFlags((short) column, (short) row, (short) row, (short) column, kind, true);

    int paneColumn = pane.getStart();
    int paneRow = pane.getEnd();
    if (paneColumn < 0) paneColumn = 0;
    if (paneColumn > 255) paneColumn = 255;
    if (paneRow < 0) paneRow = 0;
    if (paneRow > 65535) paneRow = 65535;

    this.e.b(paneColumn, paneRow, paneRow, paneColumn);
  }

  @Override
  public final void unfreezePane()
  {
    this.e.o();
  }

  /**
   * True only when the model has a pane and that pane is visible.
   */
  @Override
  public final boolean C()
  {
    org.apache.poi.ssf.util.SheetFlags pane = this.e.p();
    return pane == null ? false : pane.isVisible();
  }

  @Override
  public final void k(int value) {
    this.e.f(value);
  }

  @Override
  public final void l(int value) {
    this.e.g(value);
  }

  @Override
  public final void m(int value) {
    this.e.h(value);
  }

  @Override
  public final void n(int value) {
    this.e.i(value);
  }
}
