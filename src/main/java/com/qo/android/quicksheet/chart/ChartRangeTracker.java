/*
 * Keeps, for each model returned by the controller's getChartsOfSheet, a list of the ranges its
 * reference lists resolve to, and keeps those lists current as the sheet is edited. collectRanges
 * and rebuildAll fill the map. Cell-change, clear, search, undo/redo and paste events resend range
 * lists to RangeListListener. The onCellStyle*, onCellBorders*, tab-removal and paste callbacks
 * change or drop stored ranges and send old-to-new maps to RangeMapListener, with null for a
 * dropped range, while tab renames go to SheetRenameListener. Every map access synchronizes on
 * rangesByGrid, and every listener is called while that lock is held.
 */
package com.qo.android.quicksheet.chart;

import android.support.v4.content.a;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.CellBordersListener;
import com.qo.android.quicksheet.CellStylesListener;
import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.VisibilityListener;
import com.qo.android.quicksheet.copypaste.CopyPasteListener;
import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.listeners.ClearListener;
import com.qo.android.quicksheet.listeners.SheetTabListener;
import com.qo.android.quicksheet.search.SearchBarListener;
import com.qo.android.quicksheet.search.SearchResultListener;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.c;
import org.apache.poi.ssf.f;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.h;
import org.apache.poi.ssf.a.u;

public final class ChartRangeTracker implements UndoRedoListener, CopyPasteListener, SearchResultListener, SearchBarListener, ClearListener,
    SheetTabListener, CellBordersListener, CellStylesListener, VisibilityListener, f {
    private final SheetController2 spreadsheet;
    private final List<RangeListListener> rangeListListeners;
    private final List<RangeMapListener> rangeMapListeners;
    private final List<SheetRenameListener> sheetRenameListeners;
    /**
     * Serves as its own lock. Each value list is changed in place by the callbacks below, so a
     * listener that keeps a list it was handed sees later changes to it.
     */
    private final Map<g, List<b>> rangesByGrid;

    /**
     * Registers with the controller and both singletons. Quicksheet.onDestroy removes it from the
     * copy-paste manager.
     */
    public ChartRangeTracker(SheetController2 spreadsheet) {
        this.rangesByGrid = new HashMap<g, List<b>>();
        this.rangeListListeners = new ArrayList<RangeListListener>();
        this.rangeMapListeners = new ArrayList<RangeMapListener>();
        this.sheetRenameListeners = new ArrayList<SheetRenameListener>();
        this.spreadsheet = spreadsheet;
        // Registration comes last so that every field, the map included, is assigned before any
        // source can call back into this object.
        spreadsheet.addCellStylesListener(this);
        spreadsheet.addCellBordersListener(this);
        spreadsheet.addVisibilityListener(this);
        UndoRedoContainer.getInstance().addListener(this);
        CopyPasteManager.getInstance().addListener(this);
    }

    /**
     * Returns each model that has at least one stored range for which range.b(cellRange) is true,
     * once each, in the map's iteration order; the list is empty if none match.
     */
    public final List<g> findGridsByRange(b range) {
        List<g> sheetModels = new ArrayList<g>();

        synchronized (rangesByGrid) {
            for (Map.Entry<g, List<b>> entry : rangesByGrid.entrySet()) {
                List<b> ranges = entry.getValue();

                for (b cellRange : ranges) {
                    g sheetModel = entry.getKey();

                    // The contains check stops a model that matches through several ranges from
                    // being added more than once.
                    if (range.b(cellRange) && !sheetModels.contains(sheetModel)) {
                        sheetModels.add(sheetModel);
                    }
                }
            }
        }

        return sheetModels;
    }

    public final void addRangeListListener(RangeListListener rangeListListener) {
        rangeListListeners.add(rangeListListener);
    }

    public final void addRangeMapListener(RangeMapListener rangeMapListener) {
        rangeMapListeners.add(rangeMapListener);
    }

    public final void addSheetRenameListener(SheetRenameListener sheetRenameListener) {
        sheetRenameListeners.add(sheetRenameListener);
    }

    /**
     * Rebuilds one model's entry. The range from its f() source cells comes first, then, for each
     * item of e(), the ranges from its e(), g(), s() and f() reference lists in that order,
     * skipping nulls and ranges already in the list. The finished list replaces any earlier one
     * only at the end, under the lock.
     */
    public final void collectRanges(g sheetModel) {
        List<b> ranges = new ArrayList<b>();
        b rowRange = null;

        // Each lookup is wrapped on its own, so one failing reference list is logged and skipped
        // without losing the others.
        try {
            h rowModel = sheetModel.f();
            if (rowModel != null) {
                rowRange = toRange(rowModel.getSourceCells());
            }
        } catch (Throwable e) {
            Logger2.error(e.getMessage(), e);
        }

        if (rowRange != null && !ranges.contains(rowRange)) {
            ranges.add(rowRange);
        }

        for (u cell : sheetModel.e()) {
            b mergedCells = null;
            try {
                mergedCells = toRange(cell.e());
            } catch (Throwable e) {
                Logger2.error(e.getMessage(), e);
            }

            if (mergedCells != null && !ranges.contains(mergedCells)) {
                ranges.add(mergedCells);
            }

            b validationCells = null;
            try {
                validationCells = toRange(cell.g());
            } catch (Exception e) {
                Logger2.error(e.getMessage(), e);
            }

            if (validationCells != null && !ranges.contains(validationCells)) {
                ranges.add(validationCells);
            }

            b commentCells = null;
            try {
                commentCells = toRange(cell.s());
            } catch (Throwable e) {
                Logger2.error(e.getMessage(), e);
            }

            if (commentCells != null && !ranges.contains(commentCells)) {
                ranges.add(commentCells);
            }

            b hyperlinkCells = null;
            try {
                hyperlinkCells = toRange(cell.f());
            } catch (Exception e) {
                Logger2.error(e.getMessage(), e);
            }

            if (hyperlinkCells != null && !ranges.contains(hyperlinkCells)) {
                ranges.add(hyperlinkCells);
            }
        }

        // The list is built outside the lock and put in one step, so readers never see a
        // half-filled list for this model.
        synchronized (rangesByGrid) {
            rangesByGrid.put(sheetModel, ranges);
        }
    }

    /**
     * The lock is released between the clear and each collectRanges call, so a reader on another
     * thread in between can find some or all models missing. Listeners hear nothing until every
     * sheet has been collected.
     */
    public final void rebuildAll() {
        synchronized (rangesByGrid) {
            rangesByGrid.clear();
        }

        // Visits sheet indexes 0 through as_() minus one; null entries from getChartsOfSheet are
        // skipped.
        for (int i = 0; i < spreadsheet.getWorkbook().as_(); i++) {
            for (g sheetModel2 : spreadsheet.getChartsOfSheet(i)) {
                if (sheetModel2 != null) {
                    collectRanges(sheetModel2);
                }
            }
        }

        notifyAllGrids();
    }

    /**
     * Sends each model's stored list itself, not a copy, to RangeListListener; models with an
     * empty list are skipped by notifyRangeListeners.
     */
    private void notifyAllGrids() {
        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> entries = rangesByGrid.entrySet();

            for (Map.Entry<g, List<b>> entry : entries) {
                notifyRangeListeners(entry.getKey(), entry.getValue());
            }
        }
    }

    private b toRange(ArrayList<CellReference> rowRefs) {
        return a.a(spreadsheet, rowRefs);
    }

    /**
     * Called through interface f with a set of changed cells. Each cell becomes an address built
     * from its a() and b() values plus the workbook's getSheetIndex of its e(). Each model then
     * gets the sublist of stored ranges for which a(addresses) is true. A model with no matching
     * range gets no callback, since notifyRangeListeners skips empty lists.
     */
    @Override
    public final void a(Set<c> changedCells) {
        Set<org.apache.poi.ss.util.a> addresses = new HashSet<org.apache.poi.ss.util.a>();
        for (c changedCell : changedCells) {
            addresses.add(new org.apache.poi.ss.util.a(changedCell.a(), changedCell.b(), spreadsheet.getWorkbook().getSheetIndex(changedCell.e())));
        }

        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> entries = rangesByGrid.entrySet();
            for (Map.Entry<g, List<b>> entry : entries) {
                final List<b> sheetRanges = entry.getValue();
                final List<b> ranges = new ArrayList<b>();
                for (b cellRange : sheetRanges) {
                    if (cellRange.a(addresses)) {
                        ranges.add(cellRange);
                    }
                }
                notifyRangeListeners(entry.getKey(), ranges);
            }
        }

    }

    /**
     * Shifts the stored ranges that isRowAffected selects. When x() is true, l(count) is applied;
     * when y() is true, d() and f() are recomputed. Example: with index 3 and count 1 (2 after the
     * increment), d() 4 and f() 5, the span 3 to 4 covers d(), so the start becomes 6, and since 3
     * ≤ 5 the end becomes 7.
     */
    @Override
    public final void onCellStyleSet(int index, int count, int tab) {
        // After this increment, index through index + count − 1 is the span the arithmetic below
        // uses.
        count += 1;

        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> rangeEntries = rangesByGrid.entrySet();
            for (Map.Entry<g, List<b>> entry : rangeEntries) {
                Map<b, b> ranges = new HashMap<b, b>();

                List<b> sheetRanges = entry.getValue();
                for (b cellRange : sheetRanges) {
                    if (isRowAffected(cellRange, tab, index)) {
                        // The key is built from cellRange before the calls below run. The map
                        // value is cellRange itself, the same object still held in the list.
                        b oldRange = new b(cellRange);

                        if (cellRange.x()) {
                            cellRange.l(count);
                        } else if (cellRange.y()) {
                            int startColumn = cellRange.d();
                            int endColumn = (index + count) - 1;

                            boolean isStartColumnLeft = (index < cellRange.d()) && (endColumn < cellRange.d());
                            // d() moves when the span lies wholly before it or covers it; a span
                            // that starts after d() leaves it alone.
                            if (isStartColumnLeft || containsStartColumn(cellRange, index, endColumn)) {
                                startColumn += count;
                            }

                            int endRow = cellRange.f();
                            if (index <= cellRange.f()) {
                                endRow += count;
                            }
                            cellRange.d(startColumn, endRow);
                        }

                        ranges.put(oldRange, cellRange);
                    }
                }

                notifyRangeMapListeners(entry.getKey(), ranges);
            }
        }
    }

    /**
     * True for a range on tab whose f() is not before index; ranges that end before index are
     * untouched.
     */
    private static boolean isRowAffected(b cellRange, int tab, int index) {
        return cellRange.j() == tab && index <= cellRange.f();
    }

    private static boolean containsStartColumn(b cellRange, int index, int endColumn) {
        return (index <= cellRange.d()) && (endColumn >= cellRange.d());
    }

    /**
     * Affected ranges are shrunk or pulled back, or dropped when the span reaches from at or
     * before d() to at or past f(). Example: with index 2 and count 1 (2 after the increment), d()
     * 5 and f() 8, the span 2 to 3 lies before d(). So d() becomes 3 and f() becomes 8 − min(2, 7)
     * = 6.
     */
    @Override
    public final void onCellStyleCleared(int index, int count, int tab) {
        count += 1;

        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> rangeEntries = rangesByGrid.entrySet();
            for (Map.Entry<g, List<b>> entry : rangeEntries) {
                Map<b, b> ranges = new HashMap<b, b>();

                Iterator<b> iterator = entry.getValue().iterator();
                while (iterator.hasNext()) {
                    b cellRange = iterator.next();
                    if (isRowAffected(cellRange, tab, index)) {
                        b oldRange = new b(cellRange);

                        boolean endColumnInside = index <= cellRange.d();
                        boolean startRowInside = (index + count - 1) >= cellRange.f();

                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that the list's own remove would raise during iteration. A dropped range
                        // is reported with a null new value.
                        if (endColumnInside && startRowInside) {
                            iterator.remove();
                            ranges.put(oldRange, null);
                            continue;
                        }

                        if (cellRange.x()) {
                            cellRange.j(count);
                        } else if (cellRange.y()) {
                            int startColumn = cellRange.d();
                            int endColumn = (index + count) - 1;

                            boolean isStartColumnLeft = (index < cellRange.d()) && (endColumn < cellRange.d());

                            if (isStartColumnLeft) {
                                startColumn = cellRange.d() - count;
                            } else if (containsStartColumn(cellRange, index, endColumn)) {
                                // A span that covers d() pulls it back to index; for example,
                                // index 4, count 2 and d() 5 give 4.
                                startColumn = index;
                            }

                            int endRow = cellRange.f();

                            if (index <= cellRange.f()) {
                                // The min caps the shrink at the distance from index to f(), so
                                // f() never ends up before index − 1. For example, index 6, count
                                // 5 and f() 8 subtract min(5, 3) = 3, giving 5.
                                int countToSubtact = Math.min(count, (cellRange.f() - index) + 1);
                                endRow = cellRange.f() - countToSubtact;
                            }
                            cellRange.d(startColumn, endRow);
                        }

                        ranges.put(oldRange, cellRange);
                    }
                }

                notifyRangeMapListeners(entry.getKey(), ranges);
            }
        }
    }

    /**
     * Moves ranges for which isColumnAffected holds. If y() is true and c() false, m(count) is
     * applied. If y() and c() are both true, or x() alone is true, e() and i() are moved by
     * shiftStartColumn and shiftEndColumn. Example: index 2 and count 1 (2 after the increment),
     * with e() 3 and i() 6, give e(5, 8).
     */
    @Override
    public final void onCellBordersCleared(int index, int count, int tab) {
        count += 1;

        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> rangeEntries = rangesByGrid.entrySet();
            for (Map.Entry<g, List<b>> entry : rangeEntries) {
                Map<b, b> ranges = new HashMap<b, b>();

                List<b> sheetRanges = entry.getValue();
                for (b cellRange : sheetRanges) {
                    if (isColumnAffected(cellRange, tab, index)) {
                        b oldRange = new b(cellRange);

                        if (cellRange.y()) {
                            if (!cellRange.c()) {
                                cellRange.m(count);
                            } else {
                                cellRange.e(shiftStartColumn(cellRange, index, count), shiftEndColumn(cellRange, index, count));
                            }
                        } else if (cellRange.x()) {
                            cellRange.e(shiftStartColumn(cellRange, index, count), shiftEndColumn(cellRange, index, count));
                        }

                        ranges.put(oldRange, cellRange);
                    }
                }

                notifyRangeMapListeners(entry.getKey(), ranges);
            }
        }

    }

    /**
     * Like isRowAffected, but compares index with i() instead of f().
     */
    private static boolean isColumnAffected(b cellRange, int tab, int index) {
        return cellRange.j() == tab && index <= cellRange.i();
    }

    /**
     * Returns e() plus count when the span index through index + count − 1 lies wholly before e()
     * or covers it, and e() unchanged otherwise. Example: index 2, count 2 and e() 3 give a span
     * of 2 to 3, which covers 3, so the result is 5.
     */
    private int shiftStartColumn(b cellRange, int index, int count) {
        int startRow = cellRange.e();
        int endRow = (index + count) - 1;
        boolean isStartRowAbove = (index < cellRange.e()) && (endRow < cellRange.e());

        if (isStartRowAbove || containsColumn(cellRange, index, endRow)) {
            startRow += count;
        }
        return startRow;
    }

    private static boolean containsColumn(b cellRange, int index, int count) {
        return (index <= cellRange.e()) && (count >= cellRange.e());
    }

    /**
     * Under isColumnAffected, index ≤ i() always holds, so when called from onCellBordersCleared
     * this always returns i() + count.
     */
    private static int shiftEndColumn(b cellRange, int index, int count) {
        return (index <= cellRange.i()) ? cellRange.i() + count : cellRange.i();
    }

    /**
     * Shrinks or drops ranges for which isColumnAffected holds. A range is dropped when the span
     * reaches from at or before e() to at or past i(). Otherwise y() ranges get k(count), and x()
     * ranges have e() and i() pulled back. Example: with index 2 and count 1 (2 after the
     * increment), e() 5 and i() 9, e() becomes 3 and i() becomes 9 − min(2, 8) = 7.
     */
    @Override
    public final void onCellBordersSet(int index, int count, int tab) {
        count += 1;

        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> rangeEntries = rangesByGrid.entrySet();
            for (Map.Entry<g, List<b>> entry : rangeEntries) {
                Map<b, b> ranges = new HashMap<b, b>();

                Iterator<b> iterator = entry.getValue().iterator();
                while (iterator.hasNext()) {
                    b cellRange = iterator.next();

                    if (isColumnAffected(cellRange, tab, index)) {
                        b oldRange = new b(cellRange);
                        boolean startRowAbove = index <= cellRange.e();
                        boolean endColumnUnderneath = (index + count - 1) >= cellRange.i();

                        if (startRowAbove && endColumnUnderneath) {
                            iterator.remove();
                            ranges.put(oldRange, null);
                            continue;
                        }

                        if (cellRange.y()) {
                            cellRange.k(count);
                        } else if (cellRange.x()) {
                            int startRow = cellRange.e();
                            int endRow = (index + count) - 1;

                            boolean isStartRowAbove = (index < cellRange.e()) && (endRow < cellRange.e());

                            if (isStartRowAbove) {
                                startRow = cellRange.e() - count;
                            } else if (containsColumn(cellRange, index, endRow)) {
                                startRow = index;
                            }

                            int endColumn = cellRange.i();

                            if (index <= cellRange.i()) {
                                endColumn = cellRange.i() - Math.min(count, (cellRange.i() - index) + 1);
                            }
                            cellRange.e(startRow, endColumn);
                        }

                        ranges.put(oldRange, cellRange);
                    }
                }

                notifyRangeMapListeners(entry.getKey(), ranges);
            }
        }
    }

    /**
     * Null and empty lists are never delivered, so RangeListListener always receives at least one
     * range.
     */
    private void notifyRangeListeners(g sheetModel, final List<b> sheetRanges) {
        if (sheetRanges != null && sheetRanges.size() > 0) {
            for (RangeListListener rangeListListener : rangeListListeners) {
                rangeListListener.onRangeListChanged(sheetModel, sheetRanges);
            }
        }
    }

    /**
     * The same guard applies to maps, so a model whose ranges this callback left unchanged gets no
     * RangeMapListener call.
     */
    private void notifyRangeMapListeners(g sheetModel, Map<b, b> ranges) {
        if (ranges != null && ranges.size() > 0) {
            for (RangeMapListener rangeMapListener : rangeMapListeners) {
                rangeMapListener.onRangeMapChanged(sheetModel, ranges);
            }
        }
    }

    /**
     * A null name or an empty set of models suppresses the callback.
     */
    private void notifySheetRenamed(Set<g> affectedGrids, int tabIndex, String name) {
        if (affectedGrids != null && affectedGrids.size() > 0 && name != null) {
            for (SheetRenameListener sheetRenameListener : sheetRenameListeners) {
                sheetRenameListener.onSheetRenamed(affectedGrids, tabIndex, name);
            }
        }
    }

    /**
     * The search bar shown and hidden, each replace, and replace end all resend every model's full list.
     */
    @Override
    public final void onShow() {
        notifyAllGrids();
    }

    @Override
    public final void onHide() {
        notifyAllGrids();
    }

    @Override
    public final void onNotFound() {
    }

    @Override
    public final void onReplaced(int index, int tab, int count) {
        notifyAllGrids();
    }

    @Override
    public final void onReplaceStart() {
    }

    @Override
    public final void onReplaceEnd() {
        notifyAllGrids();
    }

    /**
     * Cut and copy leave the stored ranges untouched; only onPaste moves them.
     */
    @Override
    public final void onCut(b sharedRange, int workbookSheetIndex) {
    }

    @Override
    public final void onCopy(b sharedRange, int workbookSheetIndex) {
    }

    /**
     * For each stored range for which copiedRange.a(cellRange) holds, relocateRange gives its
     * place in the pasted area. The old-to-new map is sent first, and only then are the list
     * entries swapped. notifyAllGrids runs afterward in every case, even when either argument is
     * null.
     */
    @Override
    public final void onPaste(b copiedRange, b selectedRange) {
        if (copiedRange != null && selectedRange != null) {
            synchronized (rangesByGrid) {
                Set<Map.Entry<g, List<b>>> rangeEntries = rangesByGrid.entrySet();
                for (Map.Entry<g, List<b>> entry : rangeEntries) {
                    g key = entry.getKey();
                    List<b> sheetRanges = entry.getValue();
                    Map<b, b> ranges = new HashMap<b, b>();

                    for (int i = 0; i < sheetRanges.size(); i++) {
                        b cellRange = sheetRanges.get(i);
                        if (cellRange != null && copiedRange.a(cellRange)) {
                            b range = relocateRange(cellRange, copiedRange, selectedRange);
                            if (range != null) {
                                ranges.put(cellRange, range);
                            }
                        }
                    }

                    if (ranges.size() > 0) {
                        notifyRangeMapListeners(key, ranges);

                        // Swapping after the loop keeps the index walk over sheetRanges free of
                        // removals; each new range is appended at the end of the list.
                        for (Map.Entry<b, b> rangeEntry : ranges.entrySet()) {
                            rangesByGrid.get(key).remove(rangeEntry.getKey());
                            rangesByGrid.get(key).add(rangeEntry.getValue());
                        }
                    }
                }
            }
        }
        notifyAllGrids();
    }

    /**
     * Walks copiedRange cell by cell, the outer loop over e() through i() and the inner over d()
     * through f(), with pasteCellRow and pasteCellColumn kept at the same offsets from
     * selectedRange's e() and d(). At the first cell for which cellRange.a(...) holds, the result
     * starts at the matching pasted cell and spans g() by h() from there. It is null when no cell
     * matches. Example: copied d() 2 and e() 1, selected d() 10 and e() 20, first match at j 3 and
     * i 1, giving b(11, 20, 10 + g(), 19 + h(), selectedRange.j()).
     */
    private static b relocateRange(b cellRange, b copiedRange, b selectedRange) {
        b range = null;
        int pasteCellRow = selectedRange.e();

        for (int i = copiedRange.e(); i <= copiedRange.i(); i++) {
            int pasteCellColumn = selectedRange.d();
            for (int j = copiedRange.d(); j <= copiedRange.f(); j++) {
                b cellToPaste = new b(j, i, j, i, copiedRange.j());
                if (cellRange.a(cellToPaste)) {
                    b pasteStart = new b(pasteCellColumn, pasteCellRow, pasteCellColumn, pasteCellRow, selectedRange.j());

                    int endColumn = (pasteStart.d() + cellRange.g()) - 1;
                    int endRow = (pasteStart.e() + cellRange.h()) - 1;
                    range = new b(pasteStart.d(), pasteStart.e(), endColumn, endRow, pasteStart.j());
                    break;
                } else {
                    pasteCellColumn++;
                }
            }

            if (range != null) {
                break;
            } else {
                pasteCellRow++;
            }
        }
        return range;
    }

    @Override
    public final void onTabSelected(int tabIndex) {
    }

    @Override
    public final void onAddSheet() {
    }

    /**
     * Drops every stored range whose j() equals tabIndex and reports each with a null value;
     * ranges on other tabs keep their j() unchanged.
     */
    @Override
    public final void onTabRemoved(int tabIndex) {
        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> rangeEntries = rangesByGrid.entrySet();
            for (Map.Entry<g, List<b>> entry : rangeEntries) {
                Map<b, b> ranges = new HashMap<b, b>();

                g key = entry.getKey();
                Iterator<b> iterator = entry.getValue().iterator();
                while (iterator.hasNext()) {
                    b cellRange = iterator.next();

                    if (cellRange.j() == tabIndex) {
                        ranges.put(new b(cellRange), null);
                        iterator.remove();
                    }
                }

                notifyRangeMapListeners(key, ranges);
            }
        }
    }

    /**
     * Collects each model with at least one non-null range on tabIndex, then makes one
     * SheetRenameListener call for the whole set.
     */
    @Override
    public final void onTabRenamed(int tabIndex, String name) {
        Set<g> affectedGrids = new HashSet<g>();

        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> rangeEntries = rangesByGrid.entrySet();
            for (Map.Entry<g, List<b>> entry : rangeEntries) {
                g key = entry.getKey();
                List<b> ranges = entry.getValue();
                for (b cellRange : ranges) {
                    if (cellRange != null && cellRange.j() == tabIndex) {
                        affectedGrids.add(key);
                    }
                }
            }

            notifySheetRenamed(affectedGrids, tabIndex, name);
        }
    }

    /**
     * rebuildAll runs first and notifies RangeListListener with the rebuilt lists. Only afterward
     * do ranges whose j() equals from get c(to), and no further callback follows that change.
     */
    @Override
    public final void onTabMoved(int from, int to) {
        rebuildAll();
        synchronized (rangesByGrid) {
            Set<g> grids = rangesByGrid.keySet();
            for (g sheetModel : grids) {
                List<b> cellRanges = rangesByGrid.get(sheetModel);
                for (b cellRange : cellRanges) {
                    if (cellRange.j() == from) {
                        cellRange.c(to);
                    }
                }
            }
        }
    }

    /**
     * Only finished undo or redo events that carry non-null data resend the lists; all other
     * events are ignored.
     */
    @Override
    public final void onUndoRedoEvent(UndoRedoEvent event) {
        if (event.getType() == UndoRedoEvent.Event.REDO_FINISHED || event.getType() == UndoRedoEvent.Event.UNDO_FINISHED) {
            if (event.getData() != null) {
                notifyAllGrids();
            }
        }
    }

    /**
     * Empties the map without any listener call, so no callback carries ranges again until
     * collectRanges or rebuildAll runs.
     */
    public final void clearRanges() {
        synchronized (rangesByGrid) {
            rangesByGrid.clear();
        }
    }

    /**
     * Sends each model the stored ranges for which b(selection) holds. The selection is read once
     * from the controller, before the lock is taken.
     */
    @Override
    public final void onClear() {
        b selectedRange = spreadsheet.getSelection();
        synchronized (rangesByGrid) {
            Set<Map.Entry<g, List<b>>> rangeEntries = rangesByGrid.entrySet();
            for (Map.Entry<g, List<b>> entry : rangeEntries) {
                List<b> sheetRanges = entry.getValue();
                List<b> intersectingRanges = new ArrayList<b>();
                for (b cellRange : sheetRanges) {
                    if (cellRange.b(selectedRange)) {
                        intersectingRanges.add(cellRange);
                    }
                }
                notifyRangeListeners(entry.getKey(), intersectingRanges);
            }
        }
    }
}
