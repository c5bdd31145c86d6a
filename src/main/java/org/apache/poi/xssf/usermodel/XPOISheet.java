/*
 * Keeps a sheet in memory: its rows, its column ranges with width, style and hidden state, merged
 * region names, the pictures, charts and shapes lists, table references, hyperlink positions and
 * the frozen pane. Rows live in the inherited m_objIds under one-based keys and in rowIds as
 * zero-based indices. putRow and removeRow3 keep the two in step, and getRow adds one to its
 * argument. Every row or column insert or delete follows one sequence: hyperlinks move first, then
 * rows or cells are relinked, column ranges and caches are updated, formulas on this sheet and on
 * every other sheet are rewritten together with merged regions, tables and the freeze pane, and
 * drawing anchors move last. Column widths and styles are cached per column and must be evicted
 * whenever ranges change, and most column range access is guarded by lock.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.ssf.util.ValueFormatter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.commonxml.model.XPOIMemoryTreeObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ssf.b_2;
import org.apache.poi.xssf.model.XPOISheetID;
import com.qo.logger.Logger2;

/**
 * Sheet model keeping rows in m_objIds under one-based keys, while rowIds holds the same rows as
 * sorted zero-based indices. Every row insert or delete must update both, or getRows() and getRow() disagree.
 */
public class XPOISheet
    extends XPOIMemoryTreeObject<XPOIRow>
    implements org.apache.poi.ssf.o {

    /**
     * Shared immutable empty lists, returned by k(), getCharts() and getShapes() while no workbook
     * is loaded or nothing has been set.
     */
    private static final List<org.apache.poi.ssf.l> emptyPictures = Collections.emptyList();
    private static final List<org.apache.poi.ssf.a.g> emptyCharts = Collections.emptyList();
    private static final List<org.apache.poi.ssf.n> emptyShapes = Collections.emptyList();
    /**
     * Column ranges. Most reads and writes run inside synchronized (lock).
     */
    private final org.apache.poi.xssf.columns.ColumnRangeList columnRangesHolder = new org.apache.poi.xssf.columns.ColumnRangeList(this);
    /**
     * Guards columnRangesHolder and, in the column insert and delete paths, addColumnRange and
     * j(), the two column caches.
     */
    private final Object lock = new Object();
    private short activeColumnNumber;
    private int activeRowNumber;
    private transient XPOISheetID sheetId;
    private List<org.apache.poi.ssf.l> pictures;
    private boolean isSheetInited;
    /**
     * Kept in the units setDefaultRowHeight takes. getDefaultRowHeight() converts it through
     * ValueFormatter.
     */
    private double defaultRowHeight = 15.0d;
    /**
     * Zero means unset; getDefaultColumnWidth() then reports 8.
     */
    private double defaultColWidth = 0.0d;
    /**
     * Base extent for f() and x(), grown by g(int) and f(int).
     */
    private XPOIDimension sheetDimension;
    private boolean isChartSheet = false;
    /**
     * Region names as strings, null until the first a(String, ...) call. The shift methods parse
     * each name with MergedRegionManager and re-add the reformatted name.
     */
    private List<String> mergedCellRegions;
    private transient WorkbookDocument workbook;
    private XPOIAutoFilter sheetAutoFilter;
    /**
     * Sorted set of zero-based row indices, so getRows() returns rows in ascending order and the shift
     * loops can walk it forwards or backwards.
     */
    private final Set<Integer> rowIds = new TreeSet<Integer>();
    /**
     * Last column extent computed by x(). It is -1 until first computed, and f(int) only raises
     * it.
     */
    private int newLastCol = -1;
    /**
     * Last row extent computed by f(). It is -1 until first computed, and g(int) only raises it.
     */
    private int newLastRow = -1;
    List<XPOISheetView> sheetViewList;
    private List<org.apache.poi.ssf.n> shapes;
    private List<org.apache.poi.ssf.a.g> charts;
    private XPOISheetViews sheetViews;
    private XPOISheetPr sheetPr;
    private XPOIComments comments = null;
    /**
     * Width per column in the units getColumnWidth(int) returns. It is keyed by column, so every column shift
     * clears it.
     */
    private final HashMap<Integer, Integer> columnsWidthCache = new HashMap<Integer, Integer>();
    
    /**
     * Style per column as resolved by j(). It is cleared on every column shift and evicted per
     * column when a range is added, hidden or best-fit.
     */
    private final HashMap<Integer, org.apache.poi.ssf.d> columnStylesCache =
        new HashMap<Integer, org.apache.poi.ssf.d>();

    /**
     * Static, so all sheet instances share this one monitor for viewPane.
     */
    private static final Object viewPaneLock = new Object();
    private XPOIViewPane viewPane;

    private String drawingRId;

    /**
     * Null until the first loadTable call.
     */
    private HashSet<String> tableIds;
    /**
     * Table references keyed by id. Every row or column formula shift rewrites those that the
     * shift range touches.
     */
    private HashMap<String, XPOITableData> tableIdToRefsMap;
    private XPOIStubObject workSheetObject;
    /**
     * Created in onChildrenRead(). While it is null, formula shifts skip the freeze-pane
     * adjustment.
     */
    private org.apache.poi.xssf.columns.ColumnShifter freezePaneShifter;

    /**
     * Used only by createSheet. It leaves sheetId and workbook null, so register() needs
     * setSheetId, and the shift and drawing paths need setWorkbook, before use.
     */
    private XPOISheet(org.apache.poi.commonxml.b.a sharedIdRegistry) {
        super(sharedIdRegistry);
    }

    public XPOISheet(org.apache.poi.commonxml.b.a sharedIdRegistry,
                     XPOISheetID sheetid, WorkbookDocument book) {
        super(sharedIdRegistry);
        sheetId = sheetid;
        sheetDimension = XPOIDimension.c();
        workbook = book;

    }

    /**
     * Builds a standalone sheet with a fresh dimension, a views container and one default view. It
     * is marked as inited without going through onChildrenRead(), so no freezePaneShifter is
     * created.
     */
    public static XPOISheet createSheet(org.apache.poi.commonxml.b.a sid) {
        final XPOISheet sheet = new XPOISheet(sid);
        sheet.sheetDimension = XPOIDimension.c();
        sheet.sheetViews = XPOISheetViews.create();
        sheet.addSheetView(XPOISheetView.create());
        sheet.isSheetInited = true;
        return sheet;
    }

    @Override
    public final void register() {
        super.register();
        // Copies m_sharedID into the sheet id after the superclass registration. sheetId must
        // already be set.
        sheetId.setShareID(m_sharedID);
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        // Runs reset() and register() once the children are read, then flags the sheet as inited.
        // The freeze-pane shifter is created only on the first call.
        reset();
        register();
        isSheetInited = true;
        if (freezePaneShifter == null){
            freezePaneShifter = new org.apache.poi.xssf.columns.ColumnShifter(this);
        }
    }

    /**
     * thread safe
     *
     * @param i   Row index
     * @param row Row
     */
    public synchronized final void putRow(int i, XPOIRow row) {
        // i is the one-based map key and rowIds gets i - 1: putRow(5, r) stores key 5 and index 4.
        m_objIds.put(i, row);
        rowIds.add(i - 1);
    }

    /**
     * Inverse of putRow with the same one-based argument: removeRow3(5) drops index 4 and key 5.
     */
    private synchronized void removeRow3(int i) {
        rowIds.remove(i - 1);
        m_objIds.remove(Integer.valueOf(i));
    }
    
    /**
     * @param i Row index
     * @return true if a row exists at the index.
     */
    @Override
    public final boolean hasRow(int i) {
        // Takes a zero-based index and checks the one-based key, so hasRow(0) tests key 1.
        return m_objIds.containsKey(i + 1);
    }

    /**
     * thread safe
     *
     * @param i Row index
     * @return the row or null if it does not exist
     */
    @Override
    public synchronized final org.apache.poi.ssf.m getRow(int i) {
        // Any exception during lookup is logged and returned as null, so callers cannot tell a
        // failure from a missing row.
        try {
            final XPOIRow row = getById(Integer.valueOf(i + 1));
            if (row == null) {
                return null;
            }
            // The row is handed the registry on every read.
            row.setRegistry(registry);
            return row;
        } catch (Exception e) {
            Logger2.error(e);
        }
        return null;
    }

    @Override
    public final org.apache.poi.ssf.m createRow(
        int row) {
        // Returns the existing row when there is one, and otherwise constructs a new XPOIRow for
        // the index.
        org.apache.poi.ssf.m r = getRow(row);
        if (r == null) {
            r = new XPOIRow(this, row, registry);
        }
        // f() recomputes the extent from the dimension and all drawings on every call. g() then
        // raises it to row.
        if(row > f()){
            g(row);
        }
        return r;
    }


    /**
     * Shifts everything at or right of column one place right: hyperlinks, each row's cells,
     * column ranges, then formulas and anchors. With prepareStyle, the new column copies its width
     * and a new copy of its style from column - 1. It holds the instance monitor and takes lock
     * inside it, the same order as getColumnRanges().
     */
    private synchronized void insertColumn(int column, boolean prepareStyle) {

        // Evicted early. The whole width cache is cleared again once the ranges have moved.
        columnsWidthCache.remove(column);
        final List<org.apache.poi.ssf.m> rows = getRows();

        // raise hyperlinks cell
        shiftHyperLinkColumns(column, 1);
        for (final org.apache.poi.ssf.m row : rows) {
            final int end = row.getLastCellNum();
            // Walks down from the last cell, so cell 4 moves to 5 before cell 3 moves to 4 and no
            // cell lands on one not yet moved. Each moved cell goes through row.a before its
            // column change and row.b after it, and its cached formula tokens are cleared.
            for (int i = end; i >= column; i--) {
                if (row.getCell(i) != null) {
                    final XPOICell cell = (XPOICell) row.getCell(i);
                    row.a(cell);
                    cell.setColumn(cell.e() + 1);
                    row.b(cell);
                    cell.clearFormulaTokens();
                }

            }
            // Only rows that have a cell in column - 1 get a cell in the new column, so an insert
            // at column 0 never creates one.
            if (column > 0 && row.getCell(column - 1) != null) {
                final XPOICell cell = (XPOICell) row.createCell(column);
                if (prepareStyle) {
                    cell.b(
                        ((XPOICell) row.getCell(column - 1)).C());

                    if (cell.D().i() != 0) {
                        cell.D().e((short) 0);
                        XPOICell prevCell =
                            (XPOICell) row.getCell(column - 1);
                        if (prevCell != null && prevCell.D() != null) {
                            prevCell.D().f((short) 0);
                        }
                    }

                }
            }
            // lastCellNum grows by one in every row, including rows with no cell at or after
            // column. The short cast wraps past 32767.
            row.setLastCellNum((short) (end + 1));
        }


        synchronized (lock) {
            columnStylesCache.clear();
            columnsWidthCache.clear();

            // Ranges ending at or after column grow or move right. The end is raised before the
            // start, so validate() never sees start > end. Inserting at 3 turns [2,5] into [2,6]
            // and [4,6] into [5,7], and leaves [0,1] unchanged.
            final ArrayList<XPOISheet$ColumnRange> ranges = columnRangesHolder.getRangeList();
            for (int i = 0; i < ranges.size(); i++) {
                final XPOISheet$ColumnRange range = ranges.get(i);
                if (range.getEndCol() >= column) {
                    range.setEndCol(range.getEndCol() + 1);
                }
                if (range.getStartCol() >= column) {
                    range.setStartCol(range.getStartCol() + 1);
                }
            }
        }
        // Width and style are applied after the ranges have moved, so they land on the inserted
        // column and not on the shifted neighbour.
        if (prepareStyle) {
            // e() takes 1/256 units and rounds back to characters, so a width of 2048 read from
            // column - 1 is stored as 8.
            e(column, getColumnWidth(column - 1));
            final org.apache.poi.ssf.d prevStyle = j(column - 1);
            org.apache.poi.ssf.d tmpStyle = workbook.createCellStyle(prevStyle);
            final int index = workbook.addCellStyle(tmpStyle);
            h(column, index);
        }
        // Formula rewriting and dimension growth are best-effort. Any exception is dropped, and
        // the anchor shift below still runs.
        try {
            // x() is the column extent before the insert, and f(x() + 1) then raises it by one.
            shiftColumnFormulas(column, x(), 1);
            f(x() + 1);
        } catch (Exception e) {
        }
        // move charts/images/shapes
        shiftColumnAnchors(column, 1);
    }

    /**
     * Removes zero-based row i and pulls every later row up one. Hyperlinks shift first,
     * references into the row are collected before anything moves, the row is dropped from both
     * stores, later rows are re-keyed in ascending order, and then formulas and anchors shift.
     * Returns the collected formulas keyed by cell address.
     */
    private HashMap<org.apache.poi.ss.util.a, String> deleteRow(int i) {
        HashMap<org.apache.poi.ss.util.a, String> formulaMap = new HashMap<org.apache.poi.ss.util.a, String>();
        // Snapshot taken before removal, used only to find where the rows at or after i begin.
        final Integer[] ids = rowIds.toArray(new Integer[rowIds.size()]);
        
        // raise hyperlinks cell
        shiftHyperLinkRows(i, -1);

        try {

            f();
            // Collected before relinking, so the recorded addresses and formulas are the ones from
            // before the delete.
            formulaMap = collectRowReferences(i, -1);

        } catch (Exception e) {
        }

        int start;
        // Linear scan of the sorted snapshot: with ids {1,3,7} and i = 3, start is 1.
        for (start = 0; start < ids.length; start++) {
            if (ids[start] >= i) {
                break;
            }
        }

        // Only an existing row is removed. Deleting an empty index still moves the rows below it
        // up.
        if ((start < ids.length) && (ids[start] == i)) {
            rowIds.remove(i);
            m_objIds.remove(Integer.valueOf(i + 1));
        }

        // relink all row
        final Integer[] indexes = rowIds.toArray(new Integer[rowIds.size()]);
        for (int j = start; j < indexes.length; j++) {
            // prevIndex is the row's one-based key. The row moves to key prevIndex - 1 and to
            // zero-based index indexes[j] - 1.
            final Integer prevIndex = indexes[j] + 1;

            // getRow adds one, so this fetches the row still stored at key prevIndex.
            final XPOIRow row = (XPOIRow) getRow(prevIndex - 1);
            row.updateCells();
            row.setRowIndex(prevIndex - 1);
            m_objIds.put(prevIndex - 1, m_objIds.get(prevIndex));
            m_objIds.remove(prevIndex);
            rowIds.add(indexes[j] - 1);
            rowIds.remove(indexes[j]);
        }
        try {
            // The formula shift starts at i + 1, the row below the deleted one, and moves
            // references up by one. Failures are dropped.
            final int first = f();
            shiftRowFormulas(i + 1, first, -1);
        } catch (Exception e) {
        }

        // move charts/images/shapes
        shiftRowAnchors(i, -1);
        return formulaMap;
    }


    /**
     * Mirror of insertColumn for one column. The column's cells are dropped, later cells move left
     * in ascending order, ranges shrink, and then formulas and anchors shift. The returned map is
     * always empty; f(int, int) collects references before calling this.
     */
    private synchronized HashMap<org.apache.poi.ss.util.a, String> deleteColumn(int column) {
        HashMap<org.apache.poi.ss.util.a, String> formulaMap = new HashMap<org.apache.poi.ss.util.a, String>();
        columnsWidthCache.remove(column);
        final List<org.apache.poi.ssf.m> rows = getRows();

        // raise hyperlinks cell
        shiftHyperLinkColumns(column, -1);
        for (final org.apache.poi.ssf.m row : rows) {
            final int end = row.getLastCellNum();
            // The deleted column's cell goes through row.a and is not passed to row.b afterwards.
            if (row.getCell(column) != null) {
                row.a(row.getCell(column));
            }
            // Ascending walk, so each cell moves into a column that has already been vacated.
            for (int i = column + 1; i <= end; i++) {
                if (row.getCell(i) != null) {
                    final XPOICell cell = (XPOICell) row.getCell(i);
                    row.a(cell);
                    cell.setColumn(cell.e() - 1);
                    row.b(cell);
                    cell.clearFormulaTokens();
                }
            }
        }

        synchronized (lock) {
            columnStylesCache.clear();
            columnsWidthCache.clear();
            // A range made of only the deleted column is removed. Others starting after it, or
            // ending at or after it, move by one, never below 0. Deleting column 3 turns [2,5] into [2,4] and
            // [4,6] into [3,5].
            for (final XPOISheet$ColumnRange range : columnRangesHolder.toArray()) {
                if (range.getStartCol() == column && range.getEndCol() == column) {
                    columnRangesHolder.removeRange(range);
                }
                if (range.getStartCol() > column && range.getStartCol() > 0) {
                    range.setStartCol(range.getStartCol() - 1);
                }
                if (range.getEndCol() >= column && range.getEndCol() > 0) {
                    range.setEndCol(range.getEndCol() - 1);
                }
            }
        }

        try {
            // x() gives the column extent before the shift. Failures are dropped.
            final int first = x();
            shiftColumnFormulas(column, first, -1);
        } catch (Exception e) {
        }

        // move charts/images/shapes
        shiftColumnAnchors(column, -1);
        return formulaMap;

    }

    /**
     * Walks the global HyperlinkRegistry and changes only links whose sheet id matches this sheet.
     * row is zero-based, while a() and b() are compared with row + 1.
     */
    private void shiftHyperLinkRows(final int row, final int shift) {
        final Iterator<org.apache.poi.ssf.j> iterator = HyperlinkRegistry.getInstance().getHyperlinks().iterator();
        while (iterator.hasNext()) {
            final org.apache.poi.ssf.j hyperlink = iterator.next();
            if (hyperlink != null) {
                if (((XPOIHyperLink) hyperlink).getSheetId().equals(sheetId.getId())) {
                    // On a delete, a link confined to exactly the deleted row is removed through
                    // the iterator, which allows removal during the walk.
                    if (hyperlink.a() == row + 1 && hyperlink.b() == row + 1 && shift < 0) {
                        iterator.remove();
                    } else if (hyperlink.a() < row + 1 && hyperlink.b() >= row + 1) {
                        if (hyperlink.b() + shift > 0) {
                            ((XPOIHyperLink) hyperlink).setEndRow(hyperlink.b() + shift);
                        }
                    } else if (hyperlink.b() >= row + 1) {
                        if (hyperlink.a() + shift > 0) {
                            ((XPOIHyperLink) hyperlink).setStartRow(hyperlink.a() + shift);
                        }
                        if (hyperlink.b() + shift > 0) {
                            ((XPOIHyperLink) hyperlink).setEndRow(hyperlink.b() + shift);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as shiftHyperLinkRows, applied to c() and d() and the column setters.
     */
    private void shiftHyperLinkColumns(final int column, final int shift) {
        final Iterator<org.apache.poi.ssf.j> iterator = HyperlinkRegistry.getInstance().getHyperlinks().iterator();
        while (iterator.hasNext()) {
            final org.apache.poi.ssf.j hyperlink = iterator.next();
            if (hyperlink != null) {
                if (((XPOIHyperLink) hyperlink).getSheetId().equals(sheetId.getId())) {
                    if (hyperlink.c() == column + 1 && hyperlink.d() == column + 1 && shift < 0) {
                        iterator.remove();
                    } else if (hyperlink.c() < column + 1 && hyperlink.d() >= column + 1) {
                        if (hyperlink.d() + shift > 0) {
                            ((XPOIHyperLink) hyperlink).setEndCol(hyperlink.d() + shift);
                        }
                    } else if (hyperlink.d() >= column + 1) {
                        if (hyperlink.c() + shift > 0) {
                            ((XPOIHyperLink) hyperlink).setStartCol(hyperlink.c() + shift);
                        }
                        if (hyperlink.d() + shift > 0) {
                            ((XPOIHyperLink) hyperlink).setEndCol(hyperlink.d() + shift);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the cell anchors of images, charts and shapes by one row.
     */
    private void shiftRowAnchors(final int row, final int shift) {
        // Only shift values -1 and 1 are handled. Any other value leaves every anchor unchanged.
        final List<org.apache.poi.ssf.l> pictures = k();
        final List<org.apache.poi.ssf.a.g> charts = getCharts();
        final List<org.apache.poi.ssf.n> shapes = getShapes();
        switch (shift) {
            case -1: {
                // Shift upOrLeft
                if (pictures != null) {
                    final Iterator<org.apache.poi.ssf.l> picIter = pictures.iterator();
                    while (picIter.hasNext()) {
                        final org.apache.poi.ssf.l picture = picIter.next();
                        if (picture != null) {
                            // On a delete, a picture whose p() and r() both equal row is removed
                            // through the iterator. Other values past row are lowered by one and
                            // floored at 0.
                            if (picture.p() == picture.r()
                                && picture.p() == row) {
                                picIter.remove();
                                continue;
                            }
                            // For pictures, r() is lowered only when p() is also past row. Charts
                            // and shapes below lower each value on its own.
                            if (picture.r() > row && picture.p() > row) {
                                picture.f(
                                    (picture.r() - 1 > 0) ? picture.r() - 1 : 0);
                            }
                            if (picture.p() > row) {
                                picture.d(
                                    (picture.p() - 1 > 0) ? picture.p() - 1 : 0);
                            }
                        }
                    }
                }
                if (charts != null) {
                    for (final org.apache.poi.ssf.a.g chart : charts) {
                        // Charts for which am_() is true are skipped in this row-delete pass only;
                        // the column pass has no such check. A chart confined to the row gets
                        // aj_() and stays in the list.
                        if (chart != null && !chart.am_()) {
                            if (chart.p() == chart.r()
                                && chart.p() == row) {
                                chart.aj_();
                                continue;
                            }
                            if (chart.p() > row) {
                                chart.d(
                                    (chart.p() - 1 > 0) ? chart.p() - 1 : 0);
                            }
                            if (chart.r() > row) {
                                chart.f(
                                    (chart.r() - 1 > 0) ? chart.r() - 1 : 0);
                            }
                        }
                    }

                }
                if (shapes != null) {
                    final Iterator<org.apache.poi.ssf.n> shapeIter = shapes.iterator();
                    while (shapeIter.hasNext()) {
                        final org.apache.poi.ssf.n shape = shapeIter.next();
                        if (shape != null) {
                            if (shape.p() == shape.r()
                                && shape.p() == row) {
                                shapeIter.remove();
                                continue;
                            }
                            if (shape.p() > row) {
                                shape.d(
                                    (shape.p() - 1 > 0) ? shape.p() - 1 : 0);
                            }
                            if (shape.r() > row) {
                                shape.f(
                                    (shape.r() - 1 > 0) ? shape.r() - 1 : 0);
                            }
                        }
                    }
                }
                break;
            }
            // On an insert, a picture moves as a whole when p() >= row and is otherwise untouched.
            // Charts and shapes also move as a whole in that case, and otherwise stretch r() when
            // r() >= row. A chart whose p() and r() both equal row gets ak_() instead.
            case 1: {
                // Shift downOrRight
                if (pictures != null) {
                    for (final org.apache.poi.ssf.l picture : pictures) {
                        if (picture != null) {
                            if (picture.p() >= row) {
                                picture.d(picture.p() + 1);
                                picture.f(picture.r() + 1);
                            }
                        }
                    }
                }

                if (charts != null) {
                    for (final org.apache.poi.ssf.a.g chart : charts) {
                        if (chart != null) {
                            if (chart.p() == chart.r()
                                && chart.p() == row) {
                                chart.ak_();
                                continue;
                            }
                            if (chart.p() >= row) {
                                chart.d(chart.p() + 1);
                                chart.f(chart.r() + 1);
                            } else {
                                if (chart.r() >= row) {
                                    chart.f(chart.r() + 1);
                                }
                            }
                        }
                    }
                }
                if (shapes != null) {
                    for (final org.apache.poi.ssf.n shape : shapes) {
                        if (shape != null) {
                            if (shape.p() >= row) {
                                shape.d(shape.p() + 1);
                                shape.f(shape.r() + 1);
                            } else {
                                if (shape.r() >= row) {
                                    shape.f(shape.r() + 1);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Moves the cell anchors of images, charts and shapes by one column.
     */
    private void shiftColumnAnchors(final int column, final int shift) {
        // Column counterpart of shiftRowAnchors, using o() and q() in place of p() and r() with
        // the same delete and insert rules, except that no chart is skipped on a delete.
        final List<org.apache.poi.ssf.l> pictures = k();
        final List<org.apache.poi.ssf.a.g> charts = getCharts();
        final List<org.apache.poi.ssf.n> shapes = getShapes();
        switch (shift) {
            case -1: {
                // Shift upOrLeft
                if (pictures != null) {
                    final Iterator<org.apache.poi.ssf.l> picIter = pictures.iterator();
                    while (picIter.hasNext()) {
                        final org.apache.poi.ssf.l picture = picIter.next();
                        if (picture != null) {
                            if (picture.o() == picture.q()
                                && picture.o() == column) {
                                picIter.remove();
                                continue;
                            }
                            if (picture.q() > column && picture.o() > column) {
                                picture.e(
                                    (picture.q() - 1 > 0) ? picture.q() - 1 : 0);
                            }
                            if (picture.o() > column) {
                                picture.c(
                                    (picture.o() - 1 > 0) ? picture.o() - 1 : 0);
                            }
                        }
                    }
                }
                if (charts != null) {
                    for (final org.apache.poi.ssf.a.g chart : charts) {
                        if (chart != null) {
                            if (chart.o() == chart.q()
                                && chart.o() == column) {
                                chart.aj_();
                                continue;
                            }
                            if (chart.o() > column) {
                                chart.c(
                                    (chart.o() - 1 > 0) ? chart.o() - 1 : 0);
                            }
                            if (chart.q() > column) {
                                chart.e(
                                    (chart.q() - 1 > 0) ? chart.q() - 1 : 0);
                            }
                        }
                    }

                }
                if (shapes != null) {
                    final Iterator<org.apache.poi.ssf.n> shapeIter = shapes.iterator();
                    while (shapeIter.hasNext()) {
                        final org.apache.poi.ssf.n shape = shapeIter.next();
                        if (shape != null) {
                            if (shape.o() == shape.q()
                                && shape.o() == column) {
                                shapeIter.remove();
                                continue;
                            }
                            if (shape.o() > column) {
                                shape.c(
                                    (shape.o() - 1 > 0) ? shape.o() - 1 : 0);
                            }
                            if (shape.q() > column) {
                                shape.e(
                                    (shape.q() - 1 > 0) ? shape.q() - 1 : 0);
                            }

                        }
                    }
                }
                break;
            }
            case 1: {
                // Shift downOrRight
                if (pictures != null) {
                    for (final org.apache.poi.ssf.l picture : pictures) {
                        if (picture != null) {
                            if (picture.o() >= column) {
                                picture.c(picture.o() + 1);
                                picture.e(picture.q() + 1);
                            }
                        }
                    }
                }

                if (charts != null) {
                    for (final org.apache.poi.ssf.a.g chart : charts) {
                        if (chart != null) {
                            if (chart.o() == chart.q()
                                && chart.o() == column) {
                                chart.ak_();
                                continue;
                            }
                            if (chart.o() >= column) {
                                chart.c(chart.o() + 1);
                                chart.e(chart.q() + 1);
                            } else {
                                if (chart.q() >= column) {
                                    chart.e(chart.q() + 1);
                                }
                            }
                        }
                    }
                }
                if (shapes != null) {
                    for (final org.apache.poi.ssf.n shape : shapes) {
                        if (shape != null) {
                            if (shape.o() >= column) {
                                shape.c(shape.o() + 1);
                                shape.e(shape.q() + 1);
                            } else {
                                if (shape.q() >= column) {
                                    shape.e(shape.q() + 1);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }


    @Override
    public final int e() {
        return 0;
    }
    
    /**
     * @return row count of the sheet dimension, extended to cover all drawing anchors
     */
    @Override
    public final int f() {

        // Starts from the dimension and takes the maximum with r() + 1 over every picture, chart
        // and shape: a dimension of 10 and a chart with r() = 14 give 15. Null charts and shapes
        // are skipped, but a null picture throws NullPointerException.
        int start = sheetDimension.f();
        final List<org.apache.poi.ssf.l> pictures = k();
        if (pictures != null) {
            for (int i = 0, size = pictures.size(); i < size;
                 i++) {
                start = Math.max(start, pictures.get(i).r() + 1);
            }
        }
        final List<org.apache.poi.ssf.a.g> charts = getCharts();
        if (charts != null) {
            for (int i = 0, size = charts.size(); i < size; i++) {
                final org.apache.poi.ssf.a.g chart = charts.get(i);
                start =
                        (chart != null)
                        ? Math.max(start, chart.r() + 1)
                        : start;
            }
        }
        final List<org.apache.poi.ssf.n> shapes = getShapes();
        if (shapes != null) {
            for (int i = 0, size = shapes.size(); i < size; i++) {
                final org.apache.poi.ssf.n shape = shapes.get(i);
                start =
                        (shape != null)
                        ? Math.max(start, shape.r() + 1)
                        : start;
            }
        }
        // Every call overwrites newLastRow, so g(int) compares against the latest computed extent.
        newLastRow = start;
        return newLastRow;
    }

    @Override
    public final void g(int i) {
        // Grows only: a smaller i is ignored, and the dimension gets b(i) only when i exceeds
        // newLastRow. Before f() has run, newLastRow is -1, so any non-negative i is accepted.
        if (i > newLastRow) {
            newLastRow = i;
            sheetDimension.b(i);
        }
        
    }

    /**
     * @return column count of the sheet dimension, extended to cover all drawing anchors
     */
    @Override
    public final int x() {
        // Same scheme as f(), using the dimension's g() and q() + 1 of each drawing.
        int start = sheetDimension.g();
        final List<org.apache.poi.ssf.l> pictures = k();
        if (pictures != null) {
            for (int i = 0, size = pictures.size(); i < size;
                 i++) {
                start = Math.max(start, pictures.get(i).q() + 1);
            }
        }
        final List<org.apache.poi.ssf.a.g> charts = getCharts();
        if (charts != null) {
            for (int i = 0, size = charts.size(); i < size; i++) {
                final org.apache.poi.ssf.a.g chart = charts.get(i);
                start =
                        (chart != null)
                        ? Math.max(start, chart.q() + 1)
                        : start;
            }
        }
        final List<org.apache.poi.ssf.n> shapes = getShapes();
        if (shapes != null) {
            for (int i = 0, size = shapes.size(); i < size; i++) {
                final org.apache.poi.ssf.n shape = shapes.get(i);
                start =
                        (shape != null)
                        ? Math.max(start, shape.q() + 1)
                        : start;
            }
        }
        newLastCol = start;
        return newLastCol;
    }

    
    @Override
    public final void f(int i) {
        // Grow-only counterpart of g(int) for columns, updating the dimension through a(i).
        if (i > newLastCol) {
            newLastCol = i;
            sheetDimension.a(i);
        }
    }

    
    @Override
    public final int getColumnWidth(
        int column) {

        // Memoised per column. Entries go stale when ranges change, so insertColumn, deleteColumn,
        // e(), addColumnRange, c() and d() evict them.
        final Integer cache = columnsWidthCache.get(column);
        if(cache != null){
            return cache;
        }else{
            final Integer value = computeColumnWidth(column);
            columnsWidthCache.put(column, value);
            return value;
        }
    }

    private int computeColumnWidth(int column) {
        // Widths are whole characters shifted left by 8, that is times 256: the default 8 gives
        // 2048, and a range width of 12.7 truncates to 12 and gives 3072.
        int toReturn = getDefaultColumnWidth() << 8;
        if (!columnRangesHolder.isEmpty()) {
            synchronized (lock) {
                final int val = findColumnRangeWidth(column);
                if (val != -1) {
                    toReturn = (val) << 8;
                }
            }
        }
        return toReturn;
    }
    
    private int findColumnRangeWidth(int column) {
        // -1 means no range covers the column. The loop does not stop at the first match, so with
        // overlapping ranges the last one in list order wins.
        int toReturn = -1;
        synchronized (lock) {
            final ArrayList<XPOISheet$ColumnRange> ranges = columnRangesHolder.getRangeList();
            for (int i = 0, size = ranges.size(); i < size; i++) {
                XPOISheet$ColumnRange range = ranges.get(i);
                if (range.containsColumn(column)) {
                   toReturn = range.getColWidth().intValue();
                }
            }
        }
        return toReturn;
    }
    
    @Override
    public final void e(final int column, final int width) {
        // width is in 1/256 units and is rounded to whole characters: 2048 gives 8, and 2200
        // (8.59) gives 9.
        final int value = Math.round(width / 256f);
        columnsWidthCache.remove(column);
        synchronized (lock) {
            // Only this column's width entry is evicted; the style cache is left as it is.
            columnRangesHolder.setWidth(column, value);
        }
    }

    public final void addColumnRange(final XPOISheet$ColumnRange range) {
        synchronized (lock) {
            // Cached styles and widths of every column in the new range are evicted so j() and getColumnWidth()
            // pick the range up. A null range skips the eviction and is still passed on.
            if (range != null) {
                for (int i = range.startCol; i <= range.endCol; i++) {
                    columnStylesCache.remove(i);
                    columnsWidthCache.remove(i);
                }
            }
            columnRangesHolder.addRange(range);
        }
    }
    
    @Override
    public final int getDefaultColumnWidth() {
        // A fractional width truncates: 8.43 reports 8.
        return (defaultColWidth == 0.0) ? 8 : (int) defaultColWidth;
    }

    @Override
    public final short getDefaultRowHeight() {
        // getRowHeight uses this for rows that do not exist, so anchor placement counts them at
        // this height.
        return (short) ValueFormatter.doubleToColumnWidth(defaultRowHeight);
    }

    @Override
    public final int getActiveRow() {
        return activeRowNumber;
    }

    @Override
    public final short getActiveColumn() {
        return activeColumnNumber;
    }

    @Override
    public final void setDefaultRowHeight(double defaultRowHeight) {
        this.defaultRowHeight = defaultRowHeight;
    }

    public final void setDefaultColumnWidth(double value) {
        defaultColWidth = value;
    }

    public final void setSheetDimension(XPOIDimension sheetDimension) {
        this.sheetDimension = sheetDimension;
    }

    public final XPOIDimension getSheetDimension() {
        return sheetDimension;
    }

    @Override
    public final void a(String regName, org.apache.poi.hssf.util.b value) {
        // Records each region name once, then makes sure the region's first cell exists, creating
        // the row and the cell if they are missing.
        if (mergedCellRegions == null) {
            mergedCellRegions = new ArrayList<String>();
        }
        if (!mergedCellRegions.contains(regName)) {
            mergedCellRegions.add(regName);
        }

        // Any sheet prefix is stripped before parsing. The row and column numbers ValueFormatter
        // returns are treated as one-based and lowered by one.
        String clearRegName = ValueFormatter.stripSheetName(regName);
        final int row = ValueFormatter.rowNameToIndex(clearRegName) - 1;
        final int col = ValueFormatter.columnNameToIndex(clearRegName) - 1;
        org.apache.poi.ssf.m xrow = getRow(row);
        if (xrow == null) {
            xrow = createRow(row);
        }
        if (xrow.getCell(col) == null) {
            xrow.createCell(col);
        }
    }

    @Override
    public final void b(String regionName,
                        org.apache.poi.hssf.util.b value) {
        // Only the name list changes; the cells created by a(String, ...) remain.
        if (mergedCellRegions != null && mergedCellRegions.contains(
            regionName)) {
            mergedCellRegions.remove(regionName);
        }
    }

    @Override
    public final List<String> getMergedRegions() {
        // Returns the live list, or null if no region was ever added.
        return mergedCellRegions;
    }

    public final XPOISheetID getSheetId() {
        return sheetId;
    }

    @Override
    public final boolean j() {
        return isChartSheet;
    }

    public final void setChartSheet(boolean value) {
        isChartSheet = value;
    }

    @Override
    public final void setActiveRow(int row) {

        activeRowNumber = row;
    }

    @Override
    public final void setActiveColumn(short column) {

        activeColumnNumber = column;
    }

    @Override
    public final List<org.apache.poi.ssf.m> getRows() {
        // Built fresh on each call in rowIds order, which is ascending. Indices whose lookup
        // returns null are skipped, so the list can be shorter than rowIds.
        final ArrayList<org.apache.poi.ssf.m> rows = new ArrayList<org.apache.poi.ssf.m>();
        for (final Integer i : rowIds) {
            final XPOIRow row = (XPOIRow) getRow(i);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }


    @Override
    public final Set<Integer> getHiddenRows() {
        // Collects row.getRowNum() of every row for which isHidden() is true.
        final Set<Integer> hiddenRows = new HashSet<Integer>();
        final List<org.apache.poi.ssf.m> rows = getRows();
        for (int i = 0, size = rows.size(); i < size; i++) {
            final org.apache.poi.ssf.m row = rows.get(i);
            if (row != null && row.isHidden()) {
                hiddenRows.add(row.getRowNum());
            }
        }
        return hiddenRows;
    }

    @Override
    public final Set<Integer> getHiddenColumns() {
        // Expands each hidden range into single columns: a hidden [2,4] adds 2, 3 and 4.
        Set<Integer> toRet = new HashSet<Integer>();
        synchronized (lock) {
            final ArrayList<XPOISheet$ColumnRange> ranges = columnRangesHolder.getRangeList();
            for (int i = 0; i < ranges.size(); i++) {
                final XPOISheet$ColumnRange range = ranges.get(i);
                if (range != null && range.getHidden()) {
                    for (int j = range.getStartCol(); j <= range.getEndCol(); j++) {
                        toRet.add(j);
                    }
                }
            }
        }
        return toRet;
    }

    @Override
    public final void a(final int column, final int newColumn) {
        // Treats column..newColumn as an inclusive range of row indices. Each row is hidden, and
        // rows that do not exist are created first.
        for (int i = column; i <= newColumn; i++) {
            if (hasRow(i)) {
                getRow(i).setHidden(true);
            } else {
                createRow(i).setHidden(true);
            }
            
        }
    }
    
    @Override
    public final void b(int row, int newRow) {
        // Missing rows are not created here, and getHiddenRows() never reports them because it
        // reads only existing rows.
        for (int i = row; i <= newRow; i++) {
            if (hasRow(i)) {
                getRow(i).setHidden(false);
            }
        }
    }


    @Override
    public final void c(final int startRow, final int endRow) {
        // startRow..endRow are used as column indices: both caches are evicted for each before
        // columnRangesHolder marks the span hidden, which is done outside lock.
        for (int i = startRow; i <= endRow; i++) {
            columnsWidthCache.remove(i);
            columnStylesCache.remove(i);
        }
        columnRangesHolder.setHidden(startRow, endRow);
    }

    @Override
    public final void d(final int startGroup, final int endGroup) {
        // Same per-column eviction as c(), after which the span is passed to setBestFit.
        for (int i = startGroup; i <= endGroup; i++) {
            columnsWidthCache.remove(i);
            columnStylesCache.remove(i);
        }
        columnRangesHolder.setBestFit(startGroup, endGroup);
    }


    /**
     * Takes lock inside the instance monitor, the same order as the synchronized insertColumn and
     * deleteColumn.
     */
    public synchronized final List<XPOISheet$ColumnRange> getColumnRanges() {
        synchronized (lock) {
            return columnRangesHolder.getRanges();
        }
    }

    /**
     * pictures must be non-null. One-cell anchors get their far corner recomputed from their
     * size. The list itself is kept, not copied.
     */
    public synchronized final void setPictures(final List<org.apache.poi.ssf.l> pictures) {
        for (final org.apache.poi.ssf.l picture : pictures) {
            if (picture != null) {
                // The cast means every non-null entry must be a PictureData. Null entries stay in
                // the list.
                final XPOIAnchor anchor = ((PictureData) picture).getAnchor();
                if (anchor.isOneCellAnchor()) {
                    updateAnchorPosition(anchor);
                    ((PictureData) picture).updateFromAnchor();
                }
            }
        }


        this.pictures = pictures;
    }


    @Override
    public synchronized final List<org.apache.poi.ssf.l> k() {
        // Until the workbook reports that it is loaded, the empty list is returned even if
        // pictures were set, so f(), x() and the anchor shifts ignore them.
        return (workbook == null || !workbook.isLoaded() || pictures == null) ? emptyPictures : pictures;
    }

    @Override
    public final void setCharts(final List<org.apache.poi.ssf.a.g> charts) {
        // Same as setPictures except that no updateFromAnchor call follows. charts must be
        // non-null, and each non-null entry must be an XPOIChart.
        for (final org.apache.poi.ssf.a.g chart : charts) {
            if (chart != null) {
                final XPOIAnchor anchor = ((XPOIChart) chart).getAnchor();
                if (anchor.isOneCellAnchor()) {
                    updateAnchorPosition(anchor);
                }
            }
        }
        this.charts = charts;
    }

    /**
     * Finds the cell holding the anchor's far corner by walking column widths and row heights from
     * 0. With every column 2048 wide and a total of 5000, the walk stops after column 2 (6144 >=
     * 5000), so the end column is 2 and the offset before conversion is 5000 - 4096 = 904.
     * Widths are in 1/256 of a character (about 256 EMU each) and heights in twips (635 EMU each).
     */
    private void updateAnchorPosition(XPOIAnchor anchor) {
        long totalWidth = 0;

        final int oldCol = anchor.getFrom().c();
        // add columns width from 0 to current column.
        totalWidth += sumColumnWidths(oldCol);
        // current column shift.
        totalWidth += anchor.getFrom().e() / 256;
        final long width = anchor.getCx();
        totalWidth += (width / 256);

        // Adds widths until the running sum reaches totalWidth and then steps back one, so
        // sheetColumn is the column the total falls in.
        int sheetColumn = 0;
        int checkWidth = 0;
        while (checkWidth < totalWidth) {
            checkWidth += getColumnWidth(sheetColumn);
            sheetColumn++;
        }
        // With a total of 0 the loop never runs, so the end column becomes -1.
        sheetColumn--;

        anchor.getTo().a(sheetColumn);
        // Subtracts the widths of the columns before the end column to leave the remainder, which
        // getTo().a receives multiplied back by 256.
        totalWidth -= sumColumnWidths(sheetColumn);
        anchor.getTo().a(totalWidth * 256);


        // height
        long totalHeight = 0;

        final int oldRow = anchor.getFrom().d();
        // add Rows height from 0 to current row.
        totalHeight += sumRowHeights(oldRow);
        // current row shift.
        totalHeight += anchor.getFrom().f() / 635;
        // row's bottom shift
        totalHeight += anchor.getCy() / 635;
        // The row walk mirrors the column walk using getRowHeight and the factor 635. checkWidth
        // is reused as the running height.
        int sheetRow = 0;
        checkWidth = 0;
        while (checkWidth < totalHeight) {
            checkWidth += getRowHeight(sheetRow);
            sheetRow++;
        }
        sheetRow--;

        anchor.getTo().b(sheetRow);
        totalHeight -= sumRowHeights(sheetRow);
        anchor.getTo().b(totalHeight * 635);
    }

    private int sumRowHeights(int numRows) {
        int total = 0;
        for (int rowNum = 0; rowNum < numRows; rowNum++) {
            total += getRowHeight(rowNum);
        }
        return total;
    }

    /**
     * numRows counts columns here. Sums getColumnWidth for columns 0..numRows-1, so three columns
     * of 2048 give 6144.
     */
    private int sumColumnWidths(int numRows) {
        int total = 0;
        for (int cellNum = 0; cellNum < numRows; cellNum++) {
            total += getColumnWidth(cellNum);
        }
        return total;
    }

    private int getRowHeight(int rowNum) {
        final org.apache.poi.ssf.m row = getRow(rowNum);

        // A missing row counts at the default row height.
        return (row == null) ? (int) getDefaultRowHeight() : row.getHeight();
    }

    
    @Override
    public final List<org.apache.poi.ssf.a.g> getCharts() {
        return (workbook == null || !workbook.isLoaded() || charts == null) ? emptyCharts : charts;
    }


    public final void setDrawingRId(
        final String drawingRId) {
        this.drawingRId = drawingRId;
    }

    public final String getDrawingRId() {
        return drawingRId;
    }

    public final void setWorkbook(
        final WorkbookDocument workbook) {
        this.workbook = workbook;
    }

    /**
     * @return true iff sheets was inited
     */
    public final boolean isInited() {
        return isSheetInited;
    }

    /**
     * Resolves id through this sheet's relationships and parses the part with a TableLoader into a
     * stub object that is not kept.
     */
    public final void loadTable(final String id) {
        if (tableIds == null) {
            tableIds = new HashSet<String>();
        }
        InputStream inputStream = null;
        try {
            final org.apache.poi.commonxml.container.ContainerPart targetContainer =
                workbook.getRootPart().getPartById(sheetId.getId()).getRelationships().getPartById(id);

            final org.apache.poi.xssf.TableLoader loader = new org.apache.poi.xssf.TableLoader(this, id);

            final XPOIStubObject xpoiObject = new XPOIStubObject();
            inputStream = targetContainer.openStream();
            loader.parseStream2(inputStream, xpoiObject);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            android.support.v4.content.a.a((Closeable) inputStream);
        }
        // Reached after an IOException as well, so the id is recorded even when loading failed.
        // Any other exception propagates and the id is not recorded.
        tableIds.add(id);

    }

    public final HashSet<String> getTableIds() {
        // Null until the first loadTable call.
        return tableIds;
    }

    public final void putTableData(final String id,
                                   final XPOITableData tableData) {
        if (tableIdToRefsMap == null) {
            tableIdToRefsMap = new HashMap<String, XPOITableData>();
        }

        tableIdToRefsMap.put(id, tableData);

    }

    public final XPOITableData getTableData(final String id) {
        return (tableIdToRefsMap == null) ? null : tableIdToRefsMap.get(id);
    }

    @Override
    public final void h(final int startGroup, final int endGroup) {
        synchronized (lock) {
            columnStylesCache.remove(startGroup);
            columnRangesHolder.setOutlineLevel(startGroup, endGroup);
        }
    }

    @Override
    public final org.apache.poi.ssf.p getWorkbook() {
        return workbook;
    }

    /**
     * @return zero-based sheet index parsed from the sheet id
     */
    @Override
    public final int getSheetIndex() {
        if (sheetId != null) {
            final String id = sheetId.getId();
            // Skips the first three characters and reads the rest as a one-based number, so "abc3"
            // gives 2. A non-numeric rest falls back to sheetId.getSheetId(). A null sheet id, or an id of
            // three characters or fewer, gives 0.
            if (id.length() > 3) {
                try {
                    return (Integer.parseInt(id.substring(3)) - 1);
                } catch (NumberFormatException e) {
                    return sheetId.getSheetId();
                }
            }
        }
        return 0;
    }

    /**
     * @return style id of the column range holding the column, or 0
     */
    @Override
    public final int getColumnStyleIndex(int column) {
        synchronized (lock) {
            final ArrayList<XPOISheet$ColumnRange> ranges = columnRangesHolder.getRangeList();
            // The first range that covers the column and has a style wins, unlike
            // findColumnRangeWidth. Covering ranges without a style are passed over, so 0 means no
            // style.
            for (int i = 0; i < ranges.size(); i++) {
                final XPOISheet$ColumnRange range = ranges.get(i);
                if ((column >= range.getStartCol() && column <= range.getEndCol()) && range.hasStyleID()) {
                    return range.getStyleID();
                }
            }
        }
        return 0;
    }

    /**
     * @return true iff the column has a style
     */
    @Override
    public final boolean hasColumnStyle(int column) {
        // A column styled with id 0 therefore reports no style.
        return getColumnStyleIndex(column) != 0;
    }


    public final void setShapes(final List<org.apache.poi.ssf.n> shapes) {


        // Same as setCharts for XPOIShape entries. shapes must be non-null.
        for (final org.apache.poi.ssf.n shape : shapes) {
            if (shape != null) {
                final XPOIAnchor anchor = ((XPOIShape) shape).getAnchor();
                if (anchor.isOneCellAnchor()) {

                    updateAnchorPosition(anchor);

                }
            }
        }


        this.shapes = shapes;
    }

    @Override
    public final List<org.apache.poi.ssf.n> getShapes() {

        final List<org.apache.poi.ssf.n> result;
        if (workbook == null || !workbook.isLoaded() || shapes == null) {
            result = emptyShapes;
        } else {
            // Sorts the stored list in place with org.apache.poi.ssf.n.f on every call while
            // loaded, so the stored order itself changes.
            java.util.Collections.sort(shapes, org.apache.poi.ssf.n.f);
            result = shapes;
        }
        return result;
    }

    public final XPOISheetPr getSheetPr() {
        return sheetPr;
    }

    public final void setSheetPr(
        final XPOISheetPr sheetPr) {
        this.sheetPr = sheetPr;
    }


    /**
     * Rewrites everything that refers to rows from row onward by shift, in this order: merged
     * regions, the freeze pane, table references, formulas on this sheet, then formulas on every
     * other sheet that point here. Returns the original formulas keyed by cell address. A
     * NotSupportCellReferenceException is logged as a warning and any other Throwable as an error,
     * and either one ends the walk.
     */
    private HashMap<org.apache.poi.ss.util.a, String> shiftRowFormulas(final int row, final int first,
                                             final int shift) {
        HashMap<org.apache.poi.ss.util.a, String> formulaCacheMap = new HashMap<org.apache.poi.ss.util.a, String>();
        shiftMergedRowRegions(row, first, shift);
        if(freezePaneShifter != null){
            freezePaneShifter.shiftLeft(row, shift);
        }
        try {

            // shift tables
            if(tableIdToRefsMap != null){
                // Table references are tested against sheet index 0 with an end of 65535, and a
                // reference is rewritten only when a(items, 0) returns true.
                final org.apache.poi.hssf.record.formula.v formulaRange =
                    org.apache.poi.hssf.record.formula.v.a(0, row, 65535, shift);
                for (final XPOITableData data : tableIdToRefsMap.values()) {
                    final EvaluationWorkbook formulaWorkbook = EvaluationWorkbook.forWorkbook(workbook);

                    final S[] items = {new org.apache.poi.hssf.record.formula.i(data.getReference())};
                    if(formulaRange.a(items, 0)){
                        data.setReference(android.support.v4.content.a.a(formulaWorkbook, items));
                    }
                }
            }

            final short sheetIndex = (short) workbook.indexOfSheet((org.apache.poi.ssf.o) this);
            final org.apache.poi.hssf.record.formula.v formulaRange =
                org.apache.poi.hssf.record.formula.v.a(sheetIndex, row, 65535, shift);
            // This sheet's own formulas are shifted first, with this sheet passed as the one being
            // shifted.
            formulaCacheMap.putAll(collectMatches(formulaRange, sheetIndex, this));

            // move links on another sheets.
            for (int i = 0, size = workbook.as_(); i < size; i++) {
                final XPOISheet sheet = (XPOISheet) workbook.getSheetAt(i);
                // Sheets are told apart by id string, so this sheet is not processed a second
                // time.
                if (sheet != null && !sheet.sheetId.getId().equals(sheetId.getId())) {
                    formulaCacheMap.putAll(sheet.collectMatches(formulaRange, (short) i, this));
                }
            }
        } catch (org.apache.poi.hssf.util.CellReference.NotSupportCellReferenceException e) {
            Logger2.warning(e.getMessage());
        } catch (Throwable e) {
            Logger2.error(e);
        }
        return formulaCacheMap;
    }

    /**
     * Before a row delete, collects formulas on this sheet and on other sheets that formulaRange.b
     * matches for rows from row onward, using a shift of -1. Matched cells get a regenerated
     * string formula, but their tokens are not stored.
     */
    private HashMap<org.apache.poi.ss.util.a, String> collectRowReferences(final int row,
                                             final int shift) {
        HashMap<org.apache.poi.ss.util.a, String> sheetToFormulaMap =
            new HashMap<org.apache.poi.ss.util.a, String>();
        try {
            final short sheetIndex = (short) workbook.indexOfSheet((org.apache.poi.ssf.o) this);

            final org.apache.poi.hssf.record.formula.v formulaRange =
                org.apache.poi.hssf.record.formula.v.a(sheetIndex, row, 65535, -1);
            final HashMap<org.apache.poi.ss.util.a, String> sheetCellMap =
                collectMatchesByRef(formulaRange, sheetIndex, this);
            final Set<org.apache.poi.ss.util.a> addresses = sheetCellMap.keySet();
            for (final org.apache.poi.ss.util.a address : addresses) {
                // An address already collected keeps the formula recorded first.
                if (!sheetToFormulaMap.containsKey(address)) {
                    sheetToFormulaMap.put(address, sheetCellMap.get(address));
                }
            }


            // move links on another sheets.
            for (int i = 0, size = workbook.as_(); i < size; i++) {
                final XPOISheet sheet = (XPOISheet) workbook.getSheetAt(i);
                if (sheet != null && !sheet.sheetId.getId()
                    .equals(sheetId.getId())) {
                    final HashMap<org.apache.poi.ss.util.a, String> map =
                        sheet.collectMatchesByRef(formulaRange, (short) i, this);
                    final Set<org.apache.poi.ss.util.a> addressses = map.keySet();
                    for (final org.apache.poi.ss.util.a address : addressses) {
                        if (!sheetToFormulaMap.containsKey(address)) {
                            sheetToFormulaMap.put(address, map.get(address));
                        }
                    }
                }
            }
        } catch (org.apache.poi.hssf.util.CellReference.NotSupportCellReferenceException e) {
            Logger2.warning(e.getMessage());
        } catch (Throwable e) {
            Logger2.error(e);
        }
        return sheetToFormulaMap;
    }

    /**
     * Column counterpart of shiftRowFormulas, built on v.b ranges and collectMatchesLocal, which
     * also creates a formula object for a matching cell that has none.
     */
    private HashMap<org.apache.poi.ss.util.a, String> shiftColumnFormulas(final int column, final int first,
                                             final int shift) {
        HashMap<org.apache.poi.ss.util.a, String> formulaCacheMap = new HashMap<org.apache.poi.ss.util.a, String>();
        shiftMergedColumnRegions(column, first, shift);

        if(freezePaneShifter != null){
            // On a delete the freeze-pane shift starts one column further right: deleting column 3
            // calls shiftRight(4, -1), and inserting at 3 calls shiftRight(3, 1).
            freezePaneShifter.shiftRight(shift<0?column+1:column, shift);
        }
        try {
            final short localIndex = (short) workbook.indexOfSheet((org.apache.poi.ssf.o) this);
            // shift tables
            if(tableIdToRefsMap != null){
                final org.apache.poi.hssf.record.formula.v formulaRange =
                    org.apache.poi.hssf.record.formula.v.b(0, column, 65535, shift);
                for (final XPOITableData data : tableIdToRefsMap.values()) {
                    final EvaluationWorkbook formulaWorkbook = EvaluationWorkbook.forWorkbook(workbook);

                    final S[] items = {new org.apache.poi.hssf.record.formula.i(data.getReference())};
                    if(formulaRange.c(items, 0)){
                        data.setReference(android.support.v4.content.a.a(formulaWorkbook, items));
                    }
                }
            }


            final org.apache.poi.hssf.record.formula.v formulaRange =
                org.apache.poi.hssf.record.formula.v.b(localIndex, column, 65535, shift);
            formulaCacheMap.putAll(collectMatchesLocal(formulaRange, localIndex));

            // move links on another sheets.
            for (int i = 0, size = workbook.as_(); i < size; i++) {
                final XPOISheet sheet = (XPOISheet) workbook.getSheetAt(i);
                if (sheet != null && !sheet.sheetId.getId()
                    .equals(sheetId.getId())) {
                    formulaCacheMap.putAll(sheet.collectMatchesLocal(formulaRange, (short) i));
                }
            }
        } catch (org.apache.poi.hssf.util.CellReference.NotSupportCellReferenceException e) {
            Logger2.warning(e.getMessage());
        } catch (Throwable e) {
            Logger2.error(e);
        }
        return formulaCacheMap;
    }

    /**
     * Column counterpart of collectRowReferences, except that collectMatchesLocalByRef only
     * records matches and changes no cell. Every failure is logged as an error.
     */
    private HashMap<org.apache.poi.ss.util.a, String> collectColumnReferences(final int column,
                                             final int shift) {
        HashMap<org.apache.poi.ss.util.a, String> sheetToFormulaMap =
            new HashMap<org.apache.poi.ss.util.a, String>();
        try {
            final short sheetIndex = (short) workbook.indexOfSheet((org.apache.poi.ssf.o) this);

            final org.apache.poi.hssf.record.formula.v formulaRange =
                org.apache.poi.hssf.record.formula.v.b(sheetIndex, column, 65535, shift);
            final HashMap<org.apache.poi.ss.util.a, String> sheetCellMap =
                collectMatchesLocalByRef(formulaRange, sheetIndex);
            final Set<org.apache.poi.ss.util.a> addresses = sheetCellMap.keySet();
            for (final org.apache.poi.ss.util.a address : addresses) {
                if (!sheetToFormulaMap.containsKey(address)) {
                    sheetToFormulaMap.put(address, sheetCellMap.get(address));
                }
            }


            // move links on another sheets.
            for (int i = 0, size = workbook.as_(); i < size; i++) {
                final XPOISheet sheet = (XPOISheet) workbook.getSheetAt(i);
                if (sheet != null && !sheet.sheetId.getId()
                    .equals(sheetId.getId())) {
                    final HashMap<org.apache.poi.ss.util.a, String> map =
                        sheet.collectMatchesLocalByRef(formulaRange, (short) i);
                    final Set<org.apache.poi.ss.util.a> addressses = map.keySet();
                    for (final org.apache.poi.ss.util.a address : addressses) {
                        if (!sheetToFormulaMap.containsKey(address)) {
                            sheetToFormulaMap.put(address, map.get(address));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
        return sheetToFormulaMap;
    }

    /**
     * Makes two passes over the rows. The first only calls m() on every cell whose h() is 2. The
     * second parses each such formula and, when formulaRange.a(items, sheetIndex) is true, records
     * the text under this cell's d() and f() paired with shiftSheet's index, then stores the
     * regenerated text and tokens.
     */
    private HashMap<org.apache.poi.ss.util.a, String> collectMatches(
                                        final org.apache.poi.hssf.record.formula.v formulaRange,
                                        final int sheetIndex,
                                        final org.apache.poi.ssf.o shiftSheet) {

        final HashMap<org.apache.poi.ss.util.a, String> sheetCellMap = new HashMap<org.apache.poi.ss.util.a, String>();
        final List<org.apache.poi.ssf.m> rows = getRows();
        for (final org.apache.poi.ssf.m row1 : rows) {
            if (row1 != null) {
                for (final b_2 cell : row1.getCells()) {
                    if (cell != null && cell.h() == 2) {
                        cell.m();

                    }
                }
            }
        }
        for (final org.apache.poi.ssf.m row1 : rows) {
            if (row1 != null) {
                for (final b_2 cell : row1.getCells()) {
                    if (cell != null && cell.h() == 2) {

                        final EvaluationWorkbook formulaWorkbook = EvaluationWorkbook.forWorkbook(workbook);
                        final S[] items = FormulaParser.a(cell.m(), formulaWorkbook);
                        final String cellFormula = cell.m();

                        // The recorded string is read before the formula object is updated, so the
                        // map keeps the text from before the shift.
                        if(formulaRange.a(items, sheetIndex)){

                            sheetCellMap.put(new org.apache.poi.ss.util.a(cell.d(), cell.f(),
                                shiftSheet.getWorkbook().indexOfSheet(shiftSheet)), cellFormula);

                            final String newFormula = android.support.v4.content.a.a(EvaluationWorkbook.forWorkbook(workbook), items);

                            final XPOICellFormula formula = ((XPOICell) cell).getFormula();
                            if(formula !=null){
                                formula.setStringFormula(newFormula);
                            }
                            if(items!=null)((XPOICell)cell).setFormulaTokens(items);

                        }
                    }
                }
            }
        }
        return sheetCellMap;
    }

    /**
     * Same as collectMatches, but tests formulaRange.b and stores only the regenerated string,
     * leaving the cell's tokens unchanged.
     */
    private HashMap<org.apache.poi.ss.util.a, String> collectMatchesByRef(
                                        final org.apache.poi.hssf.record.formula.v formulaRange,
                                        final int sheetIndex,
                                        final org.apache.poi.ssf.o shiftSheet) {

        final HashMap<org.apache.poi.ss.util.a, String> sheetCellMap = new HashMap<org.apache.poi.ss.util.a, String>();
        final List<org.apache.poi.ssf.m> rows = getRows();
        for (final org.apache.poi.ssf.m row1 : rows) {
            if (row1 != null) {
                for (final b_2 cell : row1.getCells()) {
                    if (cell != null && cell.h() == 2) {
                        cell.m();

                    }
                }
            }
        }
        for (final org.apache.poi.ssf.m row1 : rows) {
            if (row1 != null) {
                for (final b_2 cell : row1.getCells()) {
                    if (cell != null && cell.h() == 2) {

                        final EvaluationWorkbook formulaWorkbook = EvaluationWorkbook.forWorkbook(workbook);
                        final S[] items = FormulaParser.a(cell.m(), formulaWorkbook);
                        final String cellFormula = cell.m();

                        if(formulaRange.b(items, sheetIndex)){

                            sheetCellMap.put(new org.apache.poi.ss.util.a(cell.d(), cell.f(),
                                shiftSheet.getWorkbook().indexOfSheet(shiftSheet)), cellFormula);

                            final String newFormula = android.support.v4.content.a.a(EvaluationWorkbook.forWorkbook(workbook), items);

                            final XPOICellFormula formula = ((XPOICell) cell).getFormula();
                            if(formula !=null){
                                formula.setStringFormula(newFormula);
                            }

                        }
                    }
                }
            }
        }
        return sheetCellMap;
    }

    /**
     * Tests formulaRange.c and keys results by this sheet's index. A matching cell without a
     * formula object gets a new XPOICellFormula before the text is set. The EvaluationWorkbook is
     * fetched once for all cells.
     */
    private HashMap<org.apache.poi.ss.util.a, String> collectMatchesLocal(
                                        final org.apache.poi.hssf.record.formula.v formulaRange,
                                        final int sheetIndex) {

        final HashMap<org.apache.poi.ss.util.a, String> sheetCellMap = new HashMap<org.apache.poi.ss.util.a, String>();
        final List<org.apache.poi.ssf.m> rows = getRows();
        for (final org.apache.poi.ssf.m row1 : rows) {
            if (row1 != null) {
                for (final b_2 cell : row1.getCells()) {
                    if (cell != null && cell.h() == 2) {
                        cell.m();

                    }
                }
            }
        }

        final EvaluationWorkbook formulaWorkbook = EvaluationWorkbook.forWorkbook(workbook);
        for (final org.apache.poi.ssf.m row1 : rows) {
            if (row1 != null) {
                for (final b_2 cell : row1.getCells()) {
                    if (cell != null && cell.h() == 2) {
                        final S[] items = FormulaParser.a(cell.m(), formulaWorkbook);
                        final String cellFormula = cell.m();

                        if(formulaRange.c(items, sheetIndex)){
                            sheetCellMap.put(new org.apache.poi.ss.util.a(cell.d(), cell.f(),
                                workbook.indexOfSheet((org.apache.poi.ssf.o) this)), cellFormula);

                            final String newFormula = android.support.v4.content.a.a(formulaWorkbook, items);

                            XPOICellFormula formula = ((XPOICell) cell).getFormula();
                            if(formula ==null){
                                formula = new XPOICellFormula(workbook, this);
                                ((XPOICell) cell).setFormula(formula);
                            }

                            formula.setStringFormula(newFormula);
                            if(items!=null)((XPOICell)cell).setFormulaTokens(items);

                        }
                    }
                }
            }
        }
        return sheetCellMap;
    }

    /**
     * Tests formulaRange.d and only records matches. The second pass modifies no cell.
     */
    private HashMap<org.apache.poi.ss.util.a, String> collectMatchesLocalByRef(
                                        final org.apache.poi.hssf.record.formula.v formulaRange,
                                        final int sheetIndex) {

        final HashMap<org.apache.poi.ss.util.a, String> sheetCellMap = new HashMap<org.apache.poi.ss.util.a, String>();
        final List<org.apache.poi.ssf.m> rows = getRows();
        for (final org.apache.poi.ssf.m row1 : rows) {
            if (row1 != null) {
                for (final b_2 cell : row1.getCells()) {
                    if (cell != null && cell.h() == 2) {
                        cell.m();

                    }
                }
            }
        }

        final EvaluationWorkbook formulaWorkbook = EvaluationWorkbook.forWorkbook(workbook);
        for (final org.apache.poi.ssf.m row1 : rows) {
            if (row1 != null) {
                for (final b_2 cell : row1.getCells()) {
                    if (cell != null && cell.h() == 2) {
                        final String cellFormula = cell.m();

                        if(formulaRange.d(FormulaParser.a(cellFormula, formulaWorkbook), sheetIndex)){
                            sheetCellMap.put(new org.apache.poi.ss.util.a(cell.d(), cell.f(),
                                workbook.indexOfSheet((org.apache.poi.ssf.o) this)), cellFormula);


                        }
                    }
                }
            }
        }
        return sheetCellMap;
    }


    /**
     * Region rows are one-based, so oldRow is row + 1 on an insert and row on a delete. The method
     * walks a clone because names are removed from and re-added to mergedCellRegions inside the
     * loop. Regions lying wholly before oldRow or wholly after size are skipped. Otherwise the end
     * always moves by shift, and the start moves only when the region contains neither oldRow - 1
     * nor size + 1, with a floor of 1.
     */
    @SuppressWarnings("unchecked")
    private void shiftMergedRowRegions(final int row, final int size, final int shift) {
        if (mergedCellRegions != null) {
            // shift merged regions
            int oldRow = shift >= 0 ? row + 1: row;
            final ArrayList<String> clonedList =
                (ArrayList<String>) ((ArrayList<String>) mergedCellRegions).clone();
            for (final String regionName : clonedList) {
                final org.apache.poi.ss.util.b region =
                    org.apache.poi.ssf.util.MergedRegionManager.parseRegion(regionName, workbook.indexOfSheet((org.apache.poi.ssf.o) this));
                // if this region not belong to  shifted row range
                if ((region.d() < oldRow) && (region.f() < oldRow) ||
                    (region.d() > size) && (region.f() > size)) {
                } else {
                   
                    // On a delete, oldRow is raised when it is at or past this region's start, and
                    // the raised value carries over to the regions after it.
                    if (oldRow >= region.d() && shift < 0) {
                        oldRow = oldRow + 1;
                    }

                    int newStartRow;
                    if (!org.apache.poi.ssf.util.MergedRegionManager.containsRow(region, oldRow - 1)
                        && !org.apache.poi.ssf.util.MergedRegionManager.containsRow(region, size + 1)) {
                        newStartRow = region.d() + shift;
                    } else {
                        newStartRow = region.d();
                    }

                    if (newStartRow <= 0) {
                        newStartRow = 1;
                    }
                    final int newEndRow = region.f() + shift;

                    region.d(newStartRow);
                    region.f(newEndRow);

                    mergedCellRegions.remove(regionName);
                    // A region whose end moves to 0 or less is not re-added, so it disappears.
                    if (newEndRow > 0) {
                        mergedCellRegions.add(org.apache.poi.ssf.util.MergedRegionManager.formatRegion(region, false));
                    }
                }
            }
        }
    }

    /**
     * Column counterpart of shiftMergedRowRegions: oldColumn is column + 1 in both directions, the
     * start moves only when it is at or past oldColumn (with a floor of 1), and the end always
     * moves by shift.
     */
    @SuppressWarnings("unchecked")
    private void shiftMergedColumnRegions(final int column, final int size, final int shift) {
        if (mergedCellRegions != null) {
            int oldColumn = column + 1;
            final ArrayList<String> clonedList =
                (ArrayList<String>) ((ArrayList<String>) mergedCellRegions).clone();
            // shift merged regions
            for (final String regionName : clonedList) {
                final org.apache.poi.ss.util.b region =
                    org.apache.poi.ssf.util.MergedRegionManager.parseRegion(regionName, workbook.indexOfSheet((org.apache.poi.ssf.o) this));
                if ((region.e() < oldColumn) && (region.i() < oldColumn) || (region.e() > size) && (region.i() > size)) {
                } else {
                    if (oldColumn >= region.e() && shift < 0) {
                        oldColumn = oldColumn + 1;
                    }
                    int oldStartCol = region.e();
                    int newCol = (oldStartCol >= oldColumn ? ((region.e() + shift) > 0 ? (region.e() + shift) : 1) : oldStartCol);
                    int right = (region.i() + shift);

                    region.e(newCol);
                    region.g(right);
                    mergedCellRegions.remove(regionName);
                    if (right > 0) {
                        mergedCellRegions.add(org.apache.poi.ssf.util.MergedRegionManager.formatRegion(region, false));
                    }
                }

            }

        }
    }

    @Override
    public final void a(int column, int span, boolean isStyled) {
        // span is inclusive: span 0 inserts one column and span 2 inserts three, each through a
        // full insertColumn pass at the same index.
        for (int i = 0; i <= span; i++) {
            insertColumn(column, isStyled);
        }
    }

    /**
     * Deletes span + 1 columns starting at zero-based column. Merged regions lying wholly inside
     * that span are dropped, references are collected with a shift of -shift, and deleteColumn
     * then runs span + 1 times at the same index.
     */
    @Override
    public final HashMap<org.apache.poi.ss.util.a, String> f(int column, int span) {
        // a span of 0 still shifts formulas by one column
        final int shift = span == 0 ? span + 1 : span;
        if (mergedCellRegions != null) {
            final Iterator<String> regionIterator = mergedCellRegions.iterator();
            while (regionIterator.hasNext()) {
                final String name = regionIterator.next();
                final org.apache.poi.ss.util.b region =
                    org.apache.poi.ssf.util.MergedRegionManager.parseRegion(name, workbook.indexOfSheet((org.apache.poi.ssf.o) this));
                // Region columns are one-based, hence the -1: with column 2 and span 1, a region
                // over one-based columns 3..4 lies in 2..3 and is removed.
                if (region.e() - 1 >= column && region.i() - 1 <= column + span) {
                    regionIterator.remove();
                }
            }
        }
        HashMap<org.apache.poi.ss.util.a, String> formulaMap = new HashMap<org.apache.poi.ss.util.a, String>();
        try {
            x();
            formulaMap = collectColumnReferences(column + 1, -shift);

        } catch (Exception e) {
        }

        for (int i = 0; i <= span; i++) {
            deleteColumn(column);
        }
        return formulaMap;
    }

    /**
     * Row counterpart of the region removal in f(int, int): a region whose one-based rows, lowered
     * by one, lie within row..row+span is removed.
     */
    private void removeMergedRegions(int row, int span) {
        if (mergedCellRegions != null) {
            final Iterator<String> regionIterator = mergedCellRegions.iterator();
            while (regionIterator.hasNext()) {
                final String name = regionIterator.next();
                final org.apache.poi.ss.util.b region =
                    org.apache.poi.ssf.util.MergedRegionManager.parseRegion(name, workbook.indexOfSheet((org.apache.poi.ssf.o) this));
                if (region.d() - 1 >= row && region.f() - 1 <= row + span) {
                    regionIterator.remove();
                }
            }
        }
    }

    /**
     * Inserts i + 1 empty rows at zero-based firstIdx, one per pass. In each pass hyperlinks
     * shift, existing rows from firstIdx down move one key lower from the bottom up, and a new row
     * is built at firstIdx. With prepareStyle the new row copies the row style, cell styles and
     * height of the row above, and then the dimension, formulas and anchors follow.
     */
    @Override
    public final void b(int firstIdx, int i, boolean prepareStyle) {

        final int first = f();
        for (int j = 0; j <= i; j++) {
            shiftHyperLinkRows(firstIdx, 1);
            // relink all row
            final Integer[] indexes = rowIds.toArray(new Integer[rowIds.size()]);
            // Descending, so row k moves to k + 1 only after k + 1 has moved on. The walk stops at
            // the first index below firstIdx because rowIds is sorted.
            for (int k = indexes.length - 1; k >= 0; k--) {
                final Integer prevIndex = indexes[k];
                if (prevIndex < firstIdx) {
                    break;
                }
                final XPOIRow row = m_objIds.get(prevIndex + 1);
                // putRow takes the one-based key: zero-based row prevIndex goes to key prevIndex +
                // 2 (index prevIndex + 1), and removeRow3 clears its old key prevIndex + 1.
                putRow(prevIndex + 2, row);
                removeRow3(prevIndex + 1);
                // getRow adds one, so this fetches the row just stored at key prevIndex + 2.
                final XPOIRow xrow = (XPOIRow) getRow(prevIndex + 1);
                xrow.setRowIndex(prevIndex + 2);
            }

            final XPOIRow row = new XPOIRow(this, firstIdx, registry);
            final XPOIRow prevRow = (XPOIRow) getRow(firstIdx - 1);
            if (prevRow != null && prepareStyle) {
                row.setStyleIndex(prevRow.getStyleIndex());

                // Styles are copied only for indices from getFirstCellNum() up to getLastCellNum()
                // - 1 where the row above has a cell.
                for (int idx = prevRow.getFirstCellNum(); idx < prevRow.getLastCellNum(); idx++) {
                    if (prevRow.getCell(idx) != null) {
                        ((XPOICell) row.createCell(idx)).b(prevRow.getCell(idx).C());
                    }
                }
                row.setHeight(prevRow.getHeight());
            }

            // newLastRow is reset, and the dimension is raised to at least firstIdx + 2 before f()
            // is read again.
            newLastRow = -1;
            if (sheetDimension.f() < firstIdx + 2) {
                sheetDimension.b(firstIdx + 2);
            }
            final int firstrow = f();
            shiftRowFormulas(firstIdx, firstrow, 1);
            // move charts/images/shapes
            shiftRowAnchors(firstIdx, 1);
        }

        // After all passes, the extent is raised to the value read before the loop plus i + 1, the
        // number of rows inserted.
        g(first + i + 1);

    }


    /**
     * Deletes size + 1 rows at the same zero-based index. Merged regions within row..row+size are
     * removed first, then deleteRow runs once with its result kept and size more times with the
     * results discarded.
     */
    @Override
    public final HashMap<org.apache.poi.ss.util.a, String> g(int row, int size) {

        HashMap<org.apache.poi.ss.util.a, String> fomulaMap = new HashMap<org.apache.poi.ss.util.a, String>();
        removeMergedRegions(row, size);

        fomulaMap.putAll(deleteRow(row));
        for (int i = 1; i <= size; i++) {
            deleteRow(row);
        }
        return fomulaMap;
    }

    /**
     * Cached per column under lock. The first covering range in list order wins, and a covering
     * range without a style maps to format 0. A column in no range is not cached and gets
     * CellStyle.DEFAULT.
     */
    @Override
    public final org.apache.poi.ssf.d j(final int startCol) {
        synchronized (lock) {
            final org.apache.poi.ssf.d cached = columnStylesCache.get(startCol);
            if (cached != null) {
                return cached;
            }
            final ArrayList<XPOISheet$ColumnRange> ranges = columnRangesHolder.getRangeList();
            for (int i = 0; i < ranges.size(); i++) {
                final XPOISheet$ColumnRange range = ranges.get(i);
                if (range.containsColumn(startCol)) {
                    final org.apache.poi.ssf.d sheetStyle = XPOICellFormatsContainer.getFormat(
                        range.hasStyleID() ? range.getStyleID().intValue() : 0);
                    columnStylesCache.put(startCol, sheetStyle);
                    return sheetStyle;
                }
            }
        }
        return CellStyle.DEFAULT;
    }

    public final void setSheetId(
        final XPOISheetID sheetId) {
        this.sheetId = sheetId;
    }

    public final void setSheetViews(
        final XPOISheetViews sheetViews) {
        this.sheetViews = sheetViews;
    }

    public final List<XPOISheetView> getSheetViewList() {
        return this.sheetViewList;
    }


    public final void addSheetView(
        final XPOISheetView sheetView) {
        if(sheetViewList == null){
            sheetViewList = new ArrayList<XPOISheetView>();
        }
        sheetViewList.add(
            sheetView);
    }

    /**
     * @return autofilter or null if not present on sheet
     */
    public final XPOIAutoFilter getAutoFilter() {
        return sheetAutoFilter;
    }

    /**
     * sets autofilter to sheet
     */
    public final void setAutoFilter(
        final XPOIAutoFilter filter) {
        sheetAutoFilter = filter;
    }

    @Override
    public final boolean isGridLinesShown() {

        // defaults to true when the first sheet view gives no value
        final boolean result;
        if (sheetViewList == null || sheetViewList.size() <= 0 || sheetViewList.get(0) == null) {
            result = true;
        } else {
            final Boolean bShowGridLines = sheetViewList.get(0).getShowGridLines();
            result = (bShowGridLines == null) || bShowGridLines;
        }

        return result;
    }

    
    /**
     * Iterates a fresh list built by getRows(), so later row changes do not affect an iterator in
     * use, and removing through the iterator does not touch the sheet.
     */
    @Override
    public final synchronized Iterator<org.apache.poi.ssf.m> rowIterator() {
        synchronized (rowIds) {
            return getRows().iterator();
        }
    }


    
    @Override
    public final short getDefaultStyleIndex() {
        return 0;
    }

    public final void setWorkSheetObject(final XPOIStubObject workSheetObject) {
        this.workSheetObject = workSheetObject;
    }

    public final XPOIStubObject getWorkSheetObject() {
        return workSheetObject;
    }

    public final XPOIComments getComments() {
        return comments;
    }

    public final void setComments(
        final XPOIComments comments) {
        this.comments = comments;
    }

    @Override
    public final org.apache.poi.ssf.util.SheetFlags s() {
        org.apache.poi.ssf.util.SheetFlags flags = null;
        // A pane counts only when the pane state contains "frozen", in any letter case; otherwise the result
        // is null.
        synchronized (viewPaneLock) {
            if (viewPane != null && viewPane.getViewPaneState() != null) {
                if (viewPane.getViewPaneState() == null ||
                    viewPane.getViewPaneState().toLowerCase().contains("frozen")) {
                    // The split values are doubles and are truncated to int.
                    int startColumn = (int) viewPane.getXSplit();
                    int startRow = (int) viewPane.getYSplit();
                    int endRow =
                            viewPane.getTopVisibleCellRow();
                    int endCol =
                            viewPane.getLeftVisibleCellColumn();
                    byte hasTabs = viewPane.getActivePane();

                    flags =
                            new org.apache.poi.ssf.util.SheetFlags(startColumn, startRow, endCol, endRow, hasTabs, true);

                }
            }
        }


        return flags;
    }

    public final void setViewPane(final XPOIViewPane viewPane) {
        synchronized (viewPaneLock) {
            this.viewPane = viewPane;
        }
    }
    public final XPOIViewPane getViewPane() {
        synchronized (viewPaneLock) {
            return viewPane;
        }
    }

    /**
     * Clamps column to 0..16383 and row to 0..1048575, so (-2, 2000000) becomes (0, 1048575). Then
     * it adds a sheet view with workbook view id 0 and replaces viewPane with a new frozen pane.
     */
    @Override
    public final void freezePane(int column, int row) {
        byte hasTabs = org.apache.poi.ssf.util.SheetFlags.computeKind(row, column);
        int startColumn = column < 0 ? 0 : column > 16383 ? 16383 : column;
        int startRow = row < 0 ? 0 : row > 1048575 ? 1048575 : row;

        org.apache.poi.ssf.util.SheetFlags flags =
            new org.apache.poi.ssf.util.SheetFlags(startColumn, startRow, startRow, startColumn, hasTabs, true);
        final XPOISheetView xpoiSheetView = XPOISheetView.create();
        xpoiSheetView.setWorkbookViewId(Integer.valueOf(0));
        // A view is appended on every call, and earlier ones stay in sheetViewList.
        addSheetView(xpoiSheetView);

        synchronized (viewPaneLock) {
            this.viewPane = new XPOIViewPane();
            this.viewPane.setXSplit((double) flags.getStart());
            this.viewPane.setYSplit((double) flags.getEnd());
            this.viewPane.setTopVisibleCellRow(flags.getEnd());
            this.viewPane.setLeftVisibleCellColumn(flags.getStart());
            this.viewPane.setViewPaneState("frozen");
            this.viewPane.setActivePane(flags.getKind());
        }
    }

    @Override
    public final void unfreezePane() {
        // Drops the whole pane, so s() then returns null and C() returns false. Views added by
        // freezePane remain.
        synchronized (viewPaneLock) {
            this.viewPane = null;
        }
    }

    @Override
    public final boolean C() {
        // Same case-insensitive test as s(): "Frozen" and "frozenSplit" both count.
        return viewPane != null &&
               viewPane.getViewPaneState() != null &&
               viewPane.getViewPaneState().toLowerCase().contains("frozen");
    }

    @Override
    public final void k(final int newTopRow) {
        // This and the next three setters do nothing while no pane exists, so freezePane or
        // setViewPane must run first.
        if (viewPane != null) {
            viewPane.setYSplit((double) newTopRow);
        }
    }

    @Override
    public final void l(final int newLeftCol) {
        if (viewPane != null) {
            viewPane.setXSplit((double) newLeftCol);
        }
    }

    @Override
    public final void m(final int topRow) {
        if (viewPane != null) {
            viewPane.setTopVisibleCellRow(topRow);
        }
    }

    @Override
    public final void n(final int leftCol) {
        if (viewPane != null) {
            viewPane.setLeftVisibleCellColumn(leftCol);
        }
    }

    /**
     * Empties both per-column caches, so getColumnWidth and j() recompute from the current ranges.
     */
    public final void clearCaches() {
        columnStylesCache.clear();
        columnsWidthCache.clear();
    }
}
