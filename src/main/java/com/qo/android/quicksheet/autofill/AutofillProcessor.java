/*
 * Extends a block of spreadsheet cells in one direction by repeating or continuing the contents of
 * a source range in the adjacent cells. The constructor fixes the source, whole and target ranges.
 * fill() first applies merges and copies column or row styles for whole-column or whole-row
 * selections. It then splits the work into one FillSelection per source row or column and hands
 * each one back to onCellChanged on the same object. onCellChanged classifies the source cells,
 * obtains the target cells, groups the sources into runs of one type and writes constants,
 * formulas, numbers, day or month names, dates or times. Scratch state lives in fields
 * (cellsByIndex, startIndex, endIndex, the two AutofillSettings and the lazily made copier) that
 * are shared between calls.
 */
package com.qo.android.quicksheet.autofill;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.autofill.instrumentation.AutofillContext;
import com.qo.android.quicksheet.autofill.instrumentation.CapitalizationType;
import com.qo.android.quicksheet.autofill.instrumentation.CellInfo;
import com.qo.android.quicksheet.autofill.instrumentation.CellClassification;
import com.qo.android.quicksheet.autofill.instrumentation.CellListener;
import com.qo.android.quicksheet.autofill.instrumentation.CellRect;
import com.qo.android.quicksheet.autofill.instrumentation.CellType;
import com.qo.android.quicksheet.autofill.instrumentation.DateNameDictionary;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.autofill.instrumentation.FillSelection;
import com.qo.android.quicksheet.autofill.instrumentation.IncrementType;
import com.qo.android.quicksheet.autofill.instrumentation.IndexedList;
import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;
import com.qo.android.quicksheet.copypaste.CopyPasteHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ssf.util.CellFormats;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;

/**
 * Implements CellListener so that emitChanges(this) routes every FillSelection it builds into this
 * object's onCellChanged. getMergeCompatibility and isMergeCompatible only read state, so they can
 * be queried before fill(), which changes the sheet.
 */
public final class AutofillProcessor implements CellListener {

    // autofill settings for the source cells
    private final AutofillSettings sourceState = new AutofillSettings();
    // autofill settings for the target cells
    private final AutofillSettings targetState = new AutofillSettings();

    /**
     * Created by the first formula run in fillFormulaSequence and reused by every later formula
     * run of this processor.
     */
    private CopyPasteHelper formatCopier;

    private final SheetController2 docAdapter;
    /**
     * Built from the constructor's autofill argument, which must contain originalRange or the
     * constructor throws.
     */
    private final org.apache.poi.ss.util.b autofillRange;
    private final org.apache.poi.ss.util.b originalRange;
    private final MergedCellsHelper mergedCells;
    private final Direction direction;
    /**
     * Derived in the constructor from autofillRange with one bound moved past originalRange; used
     * for the merge checks and for applyMerges in fill().
     */
    private final org.apache.poi.ss.util.b targetRange;

    /**
     * Together with endIndex, the lowest and highest possible keys of cellsByIndex, set by
     * emitChanges for single-span sources; both stay -1 otherwise, and canStartSequence rejects
     * indices outside them.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    /**
     * Classifications of the source cells that exist, keyed by row for a single-column source or
     * by column for a single-row source. A position without a cell has no entry. The field is null
     * for whole selections and for sources that are not a single span.
     */
    private Map<Integer, CellClassification> cellsByIndex;

    // autofill context holds day, month, etc. info
    private final DateNameDictionary cellContext = new DateNameDictionary();

    /**
     * True only when both u() and t() hold for the original range. It makes isSingleSpan and
     * canStartSequence answer true without looking at any cell.
     */
    private boolean wholeSelection;
    /**
     * columnSelection and rowSelection choose the style pass in fill(), and either one makes
     * onCellChanged mark a missing source cell as effectively empty.
     */
    private boolean columnSelection;
    private boolean rowSelection;

    /**
     * These two format names are compared in fillDateSequence. A date source whose format string
     * equals either of them gets its new value written as formatted text instead of a serial
     * number.
     */
    private final String formatNameOne = CellFormats.generalFormat();
    private final String formatNameTwo = CellFormats.textFormat();

    /**
     * @param qsDocAdapter sheet controller
     * @param original range that holds the source cells
     * @param autofill range that contains the original range and the cells to fill
     * @param direction grow direction
     */
    public AutofillProcessor(SheetController2 qsDocAdapter, org.apache.poi.ss.util.b original,
            org.apache.poi.ss.util.b autofill, Direction direction) {
        this.docAdapter = qsDocAdapter;
        // Works on new range objects built from the arguments; b() is applied to these before any
        // test.
        this.originalRange = new org.apache.poi.ss.util.b(original);
        originalRange.b();
        this.autofillRange = new org.apache.poi.ss.util.b(autofill);
        autofillRange.b();
        // When u() holds for the original range, the autofill range must pass the same test or a
        // RuntimeException is thrown. Both ranges then receive f(maxrows + 1), using the
        // controller's maximum row count. The else-if branch below does the same with t(), g() and
        // the maximum column count.
        if (this.originalRange.u()) {
            columnSelection = true;
            wholeSelection = this.originalRange.t();
            if (!this.autofillRange.u()) {
                throw new RuntimeException("Original range- cols selected; autofill range- not cols selected...");
            }
            int maxrows;
            maxrows = docAdapter.getMaxRows();
            this.originalRange.f(maxrows + 1);
            this.autofillRange.f(maxrows + 1);
        } else if (this.originalRange.t()) {
            rowSelection = true;
            wholeSelection = this.originalRange.u();
            if (!this.autofillRange.t()) {
                throw new RuntimeException("Original range- rows selected; autofill range- not rows selected...");
            }
            int maxcols = docAdapter.getMaxColumns();
            this.originalRange.g(maxcols + 1);
            this.autofillRange.g(maxcols + 1);
        }
        // Merged areas of the original range are collected here, before any fill, so
        // getCompatibility and applyMerges work on the layout as it was at construction.
        this.mergedCells = new MergedCellsHelper(docAdapter, this.originalRange);
        this.mergedCells.collectMergedAreas();
        org.apache.poi.ss.util.b whole = this.autofillRange;
        org.apache.poi.ss.util.b part = this.originalRange;
        // A source range outside the whole range is rejected before any target is derived from it.
        if (!whole.a(part)) {
            throw new RuntimeException("Whole must contain part");
        }
        // The target starts as C() of the whole range, and exactly one bound is then reset to one
        // step past an edge of the original range: minus one for UP and LEFT, plus one for RIGHT
        // and DOWN. Any other direction throws, so direction is always one of these four
        // afterwards, which getStep and the fill loops rely on.
        org.apache.poi.ss.util.b targetRange = whole.C();
        switch (direction) {
            case UP:
                targetRange.f(part.d() - 1);
                break;
            case RIGHT:
                targetRange.e(part.i() + 1);
                break;
            case DOWN:
                targetRange.d(part.f() + 1);
                break;
            case LEFT:
                targetRange.g(part.e() - 1);
                break;
            default:
                throw new RuntimeException("Wrong direction");
        }
        this.targetRange = targetRange;
        this.direction = direction;
    }

    /**
     * Returns the raw category; isMergeCompatible reduces the same call to yes or no.
     */
    public final MergedCellsHelper.Compatibility getMergeCompatibility() {
        return mergedCells.getCompatibility(targetRange, direction);
    }

    /**
     * Returns the field itself, so callers hold the same range object that the merge calls use.
     */
    public final org.apache.poi.ss.util.b getTargetRange() {
        return targetRange;
    }

    /**
     * True for exactly three categories: no merged cells at all, none inside the target, or
     * compatible merges inside the target. Every other category gives false.
     */
    public final boolean isMergeCompatible() {
        MergedCellsHelper.Compatibility compat = mergedCells.getCompatibility(targetRange, direction);
        switch (compat) {
        // NOTE: WE RE-DEFINE MERGE COMPATIBILITY AS FOLLOWS: WE MAY AUTOFILL
        // THE FOLLOWING CASES
            case NO_MERGED_CELLS_AT_ALL:
            case TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS:
            case TARGET_CONTAINS_COMPATIBLE_MERGE_CELLS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Merges are applied first so the style and value passes write into the final merged layout.
     * Column selections accept only RIGHT or LEFT, row selections go to fillVertically, and other
     * selections skip the style pass. emitChanges(this) then performs the value fill through
     * onCellChanged.
     */
    public final void fill() {
        // prepare for filling: whatever will be merged, should be merged
        // ALREADY BEFORE STARTING AUTOFILL
        mergedCells.applyMerges(targetRange, direction);

        // fill
        if (columnSelection) {
            // Target columns run from finalCol + 1 to the end of the autofill range and take their
            // style from the column at (relIndex % count) + startCol. With startCol 2, finalCol 4
            // and count 3, columns 5, 6, 7 and 8 copy from 2, 3, 4 and 2.
            if (direction == Direction.RIGHT) {
                int startCol = originalRange.e();
                int finalCol = originalRange.i();
                int count = originalRange.h();
                int begin = finalCol + 1;
                int end = autofillRange.i();
                for (int i = begin; i <= end; ++i) {
                    int relIndex = Math.abs(i - begin);
                    int posit = (relIndex % count) + startCol;
                    copyStyle(posit, i);
                }
            } else if (direction == Direction.LEFT) {
                int finalCol = originalRange.i();
                int startCol = originalRange.e();
                int count = originalRange.h();
                int begin = startCol - 1;
                int end = autofillRange.e();
                for (int i = begin; i >= end; --i) {
                    int relIndex = Math.abs(i - begin);
                    int posit = finalCol - (relIndex % count);
                    copyStyle(posit, i);
                }
            } else {
                // UP or DOWN with a column selection ends here, before any merge-free value is
                // written, since applyMerges has already run.
                throw new RuntimeException("Wrong, unknown direction");
            }
        } else if (rowSelection) {
            fillVertically();

        }
        emitChanges(this);
    }

    /**
     * Copies the column setting at index srcCol to the index dstCol.<br>
     * 
     * @param srcCol col to copy from
     * @param dstCol col to copy values to
     */
    private void copyStyle(int srcCol, int dstCol) {
        int width = docAdapter.getActiveSheet().getColumnStyleIndex(srcCol);
        docAdapter.getActiveSheet().h(dstCol, width);
    }

    /**
     * Row counterpart of the column loops in fill(): DOWN repeats source rows from startRow
     * onwards, UP counts back from finalRow. With startRow 10, finalRow 11, count 2 and DOWN, rows
     * 12, 13 and 14 copy from 10, 11 and 10.
     */
    private void fillVertically() {
        if (direction == Direction.DOWN) {
            int startRow = originalRange.d();
            int finalRow = originalRange.f();
            int count = originalRange.g();
            int begin = finalRow + 1;
            int end = autofillRange.f();
            for (int i = begin; i <= end; ++i) {
                int relIndex = Math.abs(i - begin);
                int posit = (relIndex % count) + startRow;
                copyRowFormat(posit, i);
            }
        } else if (direction == Direction.UP) {
            int finalRow = originalRange.f();
            int startRow = originalRange.d();
            int count = originalRange.g();
            int begin = startRow - 1;
            int end = autofillRange.d();
            for (int i = begin; i >= end; --i) {
                int relIndex = Math.abs(i - begin);
                int posit = finalRow - (relIndex % count);
                copyRowFormat(posit, i);
            }
        } else {
            throw new RuntimeException("Wrong, unknown direction");
        }
    }

    /**
     * A missing source row, or one without a row style, counts as style index 0. A missing
     * destination row is created only for a nonzero index. An existing destination row always
     * receives the index, so it is set to 0 when the source had no style.
     */
    private void copyRowFormat(int srcRow, int dstRow) {
        int styleIdx = 0;
        m srcRowObj = docAdapter.getActiveSheet().getRow(srcRow);
        if (srcRowObj != null) {
            d style = srcRowObj.getRowStyle();
            if (style != null) {
                styleIdx = style.y();
            }
        }
        m dstRowObj = docAdapter.getActiveSheet().getRow(dstRow);
        if (dstRowObj == null) {
            if (styleIdx == 0) {
                return;
            }
            dstRowObj = docAdapter.getActiveSheet().createRow(dstRow);
        }
        dstRowObj.setStyleIndex(styleIdx);
    }

    /**
     * Used by emitChanges and canStartSequence to pick the single-column layout. c() on the range
     * forces false; otherwise the two bounds compared must be equal. isSingleRow applies the same
     * test to the other pair of bounds.
     */
    private boolean isSingleColumn() {
        if (originalRange.c()) {
            return false;
        }
        if (originalRange.e() == originalRange.i()) {
            return true;
        }
        return false;
    }

    private boolean isSingleRow() {
        if (originalRange.c()) {
            return false;
        }
        if (originalRange.d() == originalRange.f()) {
            return true;
        }
        return false;
    }

    /**
     * Whole selections always count as a single span. Otherwise LEFT and RIGHT fills need
     * isSingleColumn and UP and DOWN fills need isSingleRow.
     */
    private boolean isSingleSpan() {
        if (wholeSelection) {
            return true;
        }
        if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            return isSingleColumn();
        } else if (direction == Direction.UP || direction == Direction.DOWN) {
            return isSingleRow();
        }
        return false;
    }

    /**
     * Tells whether the source cell at a position differs in type from its nearest typed
     * neighbours. emitChanges stores the answer as the FillSelection's locked flag, which
     * fillSequences reads as hasNonLinearIncrements. Missing, NULL and EMPTY neighbours are
     * skipped. The first typed neighbour with the same type gives false, and one with another type
     * ends the search on that side.
     */
    private boolean canStartSequence(int index, int subIndex) {
        if (!isSingleSpan()) {
            throw new RuntimeException("Sorry, you may not be here");
        }

        if (wholeSelection) {
            return true;
        }

        // one of the following must be given as -1
        final int dashCount = ((index == -1) ? 1 : 0) + ((subIndex == -1) ? 1 : 0);
        if (dashCount != 1) {
            throw new RuntimeException("Either row or col must be given as -1");
        }

        // whatever is -1, one of the conds. must apply
        if (isSingleColumn()) {
            if (subIndex != -1) {
                throw new RuntimeException("Original is one-column selection; you must provide a valid row index");
            }
            subIndex = index;
        }
        if (isSingleRow()) {
            if (index != -1) {
                throw new RuntimeException("Original is one-row selection; you must provide a valid column index");
            }
        }

        // An index outside startIndex..endIndex throws instead of returning false.
        boolean isValid = (startIndex <= subIndex && subIndex <= endIndex);
        if (!isValid) {
            throw new RuntimeException("Input index is not valid");
        }

        // A position with no stored classification, or one classified NULL or EMPTY, cannot start
        // a sequence.
        CellClassification selected = cellsByIndex.get(subIndex);
        if (selected == null) {
            return false;
        }
        CellType selectedType = selected.getCellType();
        if (selectedType == CellType.NULL) {
            return false;
        }
        if (selectedType == CellType.EMPTY) {
            return false;
        }

        // find a similar non-empty
        // 1) search up
        for (int i = subIndex - 1; i >= startIndex; --i) {
            CellClassification current = cellsByIndex.get(i);
            if (current == null) {
                continue;
            }
            CellType currentType = current.getCellType();
            if (currentType == selectedType) {
                return false;
            }
            if (currentType == CellType.NULL || currentType == CellType.EMPTY) {
                continue;
            }
            // if we are here, we do not know this cell type- it could be
            // potentially be different
            break;
        }
        // 2) search down
        for (int i = subIndex + 1; i <= endIndex; ++i) {
            CellClassification current = cellsByIndex.get(i);
            if (current == null) {
                continue;
            }
            CellType currentType = current.getCellType();
            if (currentType == selectedType) {
                return false;
            }
            if (currentType == CellType.NULL || currentType == CellType.EMPTY) {
                continue;
            }
            // if we are here, we do not know this cell type- it could be
            // potentially be different
            break;
        }
        // Reached only when neither side holds a same-typed cell before a cell of another type or
        // the end of the span.
        return true;
    }

    /**
     * Splits the fill into one FillSelection per source column for UP and DOWN, or per source row
     * for LEFT and RIGHT, and passes each to the listener. For a single-span source that is not a
     * whole selection, it first classifies the existing source cells into cellsByIndex, which
     * canStartSequence needs. The map is rebuilt, or set to null, on every call.
     */
    private void emitChanges(CellListener listener) {

        // backup original cells if we need to work in constructing sequences
        // (e.g.: month names...)
        if (!isSingleSpan()) {
            cellsByIndex = null;
        } else if (wholeSelection) {
            cellsByIndex = null;
        } else {
            docAdapter.getActiveSheet();
            // One address object is reused for each hasCell probe. Only positions where hasCell is
            // true are classified and stored.
            org.apache.poi.ss.util.a srcIndex = new org.apache.poi.ss.util.a(0, 0, docAdapter.getActiveSheetIndex());
            cellsByIndex = new Hashtable<Integer, CellClassification>();
            if (isSingleColumn()) {
                // Keys are row numbers between the column's row bounds, all in column c.
                startIndex = originalRange.d();
                endIndex = originalRange.f();
                int c = originalRange.e();
                for (int r = startIndex; r <= endIndex; ++r) {
                    srcIndex.a(r);
                    srcIndex.b(c);
                    boolean cellExists = docAdapter.hasCell(srcIndex);
                    if (cellExists) {
                        QSCell2003 cell = getCell(r, c);
                        CellClassification info2 = new CellClassification(cellContext, cell);
                        cellsByIndex.put(r, info2);
                    }
                }
            } else if (isSingleRow()) {
                // Keys are column numbers along row r.
                startIndex = originalRange.e();
                endIndex = originalRange.i();
                int r = originalRange.d();
                for (int c = startIndex; c <= endIndex; ++c) {
                    srcIndex.a(r);
                    srcIndex.b(c);
                    boolean cellExists = docAdapter.hasCell(srcIndex);
                    if (cellExists) {
                        QSCell2003 cell = getCell(r, c);
                        CellClassification info2 = new CellClassification(cellContext, cell);
                        cellsByIndex.put(c, info2);
                    }
                }
            } else {
                throw new RuntimeException("We are neither col; nor row; we had to exit before this condition");
            }
        }

        // Computed once after the map is built; the per-column or per-row loops below only read
        // it.
        boolean isSingleSpan = isSingleSpan();

        // For UP, checkCondition first confirms the range layout. The origin is then given from
        // originalRange.f() to d(), and the target from d() - 1 to autofillRange.d(), which is the
        // reverse bound order of the DOWN branch.
        if (direction == Direction.UP) {
            for (int col = originalRange.e(); col <= originalRange.i(); ++col) {
                FillSelection change = new FillSelection();
                checkCondition(autofillRange.f() == originalRange.f(), "autofill/orig last rows must match");
                checkCondition(originalRange.d() > autofillRange.d(), "orig row must be after autofill start");
                change.setOrigin(originalRange.f(), originalRange.d(), col, col);
                change.setTarget(originalRange.d() - 1, autofillRange.d(), col, col);

                // insert valid FillSelection only
                if (!isRangeEmpty(change.getOrigin()) || !isRangeEmpty(change.getTarget())) {
                    // For single spans the selection is flagged expanded, and locked with
                    // canStartSequence. fillSequences turns these flags into hasCustomProps and
                    // hasNonLinearIncrements. So a lone number whose nearest typed neighbour is
                    // also numeric is duplicated, while one whose neighbours are of other types is
                    // stepped by getStep().
                    if (isSingleSpan) {
                        change.setExpanded(true);
                        boolean canStartSequence = canStartSequence(-1, col);
                        change.setLocked(canStartSequence);
                    }
                    listener.onCellChanged(change);
                }
            }
        } else if (direction == Direction.DOWN) {
            for (int col = originalRange.e(); col <= originalRange.i(); ++col) {
                FillSelection change = new FillSelection();
                checkCondition(originalRange.d() == autofillRange.d(), "autofill/orig must start at same row");
                checkCondition(originalRange.f() < autofillRange.f(), "orig rows must end before autofill");
                change.setOrigin(originalRange.d(), originalRange.f(), col, col);
                change.setTarget(originalRange.f() + 1, autofillRange.f(), col, col);

                // insert valid FillSelection only
                if (!isRangeEmpty(change.getOrigin()) || !isRangeEmpty(change.getTarget())) {
                    if (isSingleSpan) {
                        change.setExpanded(true);
                        boolean canStartSequence = canStartSequence(-1, col);
                        change.setLocked(canStartSequence);
                    }
                    listener.onCellChanged(change);
                }
            }
        } else if (direction == Direction.RIGHT) {
            for (int row = originalRange.d(); row <= originalRange.f(); ++row) {
                FillSelection change = new FillSelection();
                checkCondition(originalRange.e() == autofillRange.e(), "orig/autofill must start at same col");
                checkCondition(originalRange.i() < autofillRange.i(), "orig last col must be before autofill last col");
                change.setOrigin(row, row, originalRange.e(), originalRange.i());
                change.setTarget(row, row, originalRange.i() + 1, autofillRange.i());

                // insert valid FillSelection only
                if (!isRangeEmpty(change.getOrigin()) || !isRangeEmpty(change.getTarget())) {
                    if (isSingleSpan) {
                        change.setExpanded(true);
                        boolean canStartSequence = canStartSequence(row, -1);
                        change.setLocked(canStartSequence);
                    }
                    listener.onCellChanged(change);
                }
            }
        } else if (direction == Direction.LEFT) {
            for (int row = originalRange.d(); row <= originalRange.f(); ++row) {
                FillSelection change = new FillSelection();
                checkCondition(autofillRange.i() == originalRange.i(), "orig/autofill must end at same col");
                checkCondition(originalRange.e() > autofillRange.e(), "orig start col must be after autofill start col");
                change.setOrigin(row, row, originalRange.i(), originalRange.e());
                change.setTarget(row, row, originalRange.e() - 1, autofillRange.e());

                // insert valid FillSelection only
                if (!isRangeEmpty(change.getOrigin()) || !isRangeEmpty(change.getTarget())) {
                    if (isSingleSpan) {
                        change.setExpanded(true);
                        boolean canStartSequence = canStartSequence(row, -1);
                        change.setLocked(canStartSequence);
                    }
                    listener.onCellChanged(change);
                }
            }
        } else {
            throw new RuntimeException("Wrong, unknown direction");
        }
    }

    /**
     * Returns false at the first address of the normalized copy of rect where hasCell or
     * hasCellInSheet reports a cell. It returns true only after every address has been probed.
     */
    private boolean isRangeEmpty(CellRect rect) {
        org.apache.poi.ss.util.a cell = new org.apache.poi.ss.util.a(0, 0, docAdapter.getActiveSheetIndex());
        o sheet = docAdapter.getActiveSheet();
        rect = rect.copy();
        rect.normalize();
        for (int row = rect.getRowStart(); row <= rect.getRowEnd(); ++row) {
            for (int col = rect.getColStart(); col <= rect.getColEnd(); ++col) {
                cell.a(row);
                cell.b(col);
                if (docAdapter.hasCell(cell)) {
                    return false;
                }
                if (docAdapter.hasCellInSheet(cell, sheet)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each FillSelection is handled on its own: the source is classified, the targets are
     * obtained, the sequences are written, the per-cell copies are applied, and finally the cell
     * cache is cleared.
     */
    @Override
    public final void onCellChanged(FillSelection change) {
        change.validate(); // basic checks
        final CellRect inputRange = change.getOrigin();

        IndexedList<CellClassification> cellList = new IndexedList<CellClassification>();
        int startRow = inputRange.getRowStart();
        int endRow = inputRange.getRowEnd();
        int startCol;
        int endCol;
        startCol = inputRange.getColStart();
        endCol = inputRange.getColEnd();

        // One address object is reused and repositioned for every probe.
        org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(0, 0, docAdapter.getActiveSheetIndex());
        // The sign of getDirection() chooses an ascending or a descending walk, and zero throws.
        // Both walks go column by column and row by row within a column. createTargetCells uses
        // the same order, so list positions line up between sources and targets.
        final int direction = inputRange.getDirection();
        if (direction > 0) {
            for (int col = startCol; col <= endCol; ++col) {
                for (int row = startRow; row <= endRow; ++row) {
                    address.a(row);
                    address.b(col);
                    QSCell2003 cell = getCell(row, col);
                    // Only whole-row or whole-column fills mark missing source cells as
                    // effectively empty; for other selections the flag is false for every source
                    // cell.
                    boolean effectivelyEmpty = (rowSelection || columnSelection) && !docAdapter.hasCell(address);
                    CellClassification cellInfo = new CellClassification(cellContext, cell, effectivelyEmpty);
                    cellList.add(cellInfo);
                }
            }
        } else if (direction < 0) {
            for (int col = startCol; col >= endCol; --col) {
                for (int row = startRow; row >= endRow; --row) {
                    address.a(row);
                    address.b(col);
                    QSCell2003 cell = getCell(row, col);
                    boolean effectivelyEmpty = (rowSelection || columnSelection) && !docAdapter.hasCell(address);
                    CellClassification cellInfo = new CellClassification(cellContext, cell, effectivelyEmpty);
                    cellList.add(cellInfo);
                }
            }
        } else {
            throw new RuntimeException("Logic failure");
        }
        // createTargetCells needs cellList to decide, for each target, whether a missing cell must
        // be created.
        IndexedList<QSCell2003> targetCells = createTargetCells(change.getTarget(), cellList);
        AutofillContext context = new AutofillContext(change, cellList, targetCells);
        fillSequences(context);
        // applySequenceCopies runs after fillSequences, so its writes land on top of the sequence
        // values.
        applySequenceCopies(context);
        docAdapter.clearCellCache();
    }

    /**
     * Works in two phases. It first settles day and month names that match several name lists to
     * one list. It then cuts the classified sources into runs and dispatches each run to the
     * writer for its type.
     */
    private void fillSequences(AutofillContext context) {
        IndexedList<CellClassification> originalCells = context.getCells();
        // PHASE 1: PRE-PROCESS NAMES
        // names that match more than one name list take the type of a
        // neighbouring name that matches only one
        CellType prevType = CellType.NULL;
        boolean hasMultipleMatches = false;
        // Phase one runs only when at least one day-or-month-name cell matched several name lists.
        for (int i = 0; i < originalCells.size(); i++) {
            CellClassification current = originalCells.get(i);
            CellType currentType = current.getCellType();
            if (currentType.isDayOrMonthName() && current.isMultipleMatches()) {
                hasMultipleMatches = true;
                break;
            }
        }
        if (hasMultipleMatches) {
            ArrayList<CellClassification> textNamesCells = CellClassification.collectCells(originalCells, 0, originalCells.size() - 1);

            // list of cells with types as list of types
            ArrayList<ArrayList<CellType>> listOfInfos = new ArrayList<ArrayList<CellType>>();

            // Each cell's candidate types are kept in listOfInfos at the same position. A single
            // candidate is pushed back over the preceding multi-candidate cells that include it,
            // stopping at a single-candidate cell or one that lacks it. A multi-candidate cell
            // adopts the previous cell's type when that one is single and listed. Example:
            // candidate lists [A, B], [A, B], [A] leave all three cells typed A.
            for (int i = 0; i < textNamesCells.size(); i++) {
                CellClassification current = originalCells.get(i);
                String nameString = current.getSheetCell().getDisplayText();
                ArrayList<CellType> numericTypes = cellContext.findNameTypes(nameString);
                listOfInfos.add(numericTypes);
                if (numericTypes.size() == 1) {
                    CellType idealType = numericTypes.get(0);
                    // we will now look UP and assign the idealType to all
                    // multiple-match ones
                    for (int j = i - 1; j >= 0; --j) {
                        // Entries with no candidates have size 0, match neither branch, and are
                        // walked over.
                        ArrayList<CellType> named = listOfInfos.get(j);
                        int size = named.size();
                        if (size == 1) {
                            break;
                        } else if (size > 1) {
                            if (!named.contains(idealType)) {
                                break;
                            }
                            named.clear();
                            named.add(idealType);
                            CellClassification nameCell = originalCells.get(j);
                            nameCell.setCellType(idealType);
                        }
                    }
                } else if (numericTypes.size() > 1) {
                    int j = i - 1;
                    // take the type of the previous cell if it has a single
                    // match
                    if (j >= 0) {
                        ArrayList<CellType> named = listOfInfos.get(j);
                        int size = named.size();
                        if (size == 1) {
                            CellType idealType = named.get(0);
                            if (numericTypes.contains(idealType)) {
                                numericTypes.clear();
                                numericTypes.add(idealType);
                                current.setCellType(idealType);
                            }
                        }
                    }
                }
            }
        }

        int start = -1;
        int end = -2;

        boolean onlyOneCell = (originalCells.size() > 1) ? true : false;

        // Phase two: a run starts at a cell that is neither NULL nor EMPTY and extends over every
        // following cell that is NULL, EMPTY or of the same type. Example: NUMERIC, EMPTY,
        // NUMERIC, DAY_NAME gives the runs 0..2 and 3..3.
        for (int ii = 0; ii < originalCells.size(); ++ii) {
            CellType thisType = originalCells.get(ii).getCellType();
            start = ii;
            end = start;
            int jj;

            // Leading NULL or EMPTY cells start no run and are skipped.
            if (thisType == CellType.NULL || thisType == CellType.EMPTY) {
                start = end;
                ++start;
                continue;
            }

            for (jj = ii + 1; jj < originalCells.size(); ++jj) {
                CellType otherType = originalCells.get(jj).getCellType();
                boolean areEmpties = (otherType == CellType.NULL || otherType == CellType.EMPTY) ? true : false;
                if (areEmpties || otherType == thisType) {
                    end = jj;
                } else {
                    break;
                }
            }

            CellInfo cellInfo;
            // SELECTION TYPES:
            // 1:
            if (CellType.PROCESS_AS_CONST == thisType) {
                cellInfo = new CellInfo(context, start, end, thisType, onlyOneCell);
            } else
            // 2:
            if (CellType.FORMULA == thisType) {
                cellInfo = new CellInfo(context, start, end, thisType, onlyOneCell);
            } else
            // 3:
            if (CellType.NUMERIC == thisType) {
                cellInfo = new CellInfo(context, start, end, thisType, onlyOneCell);
            } else
            // 4:
            if (CellType.isInRange(thisType, CellType.DAY_NAME, CellType.SHORT_MONTH_NAME)) {
                cellInfo = new CellInfo(context, start, end, thisType, onlyOneCell);
                // 5
            } else if (CellType.isInRange(thisType, CellType.DATE, CellType.TIME)) {
                cellInfo = new CellInfo(context, start, end, thisType, onlyOneCell);
            } else {
                throw new RuntimeException("This code place does not support sequence " + "type " + thisType);
            }

            // Inputs for the writer: the run's scope indices from CellInfo, and from the
            // FillSelection its expanded flag as hasCustomProps and its locked flag as
            // hasNonLinearIncrements.
            IndexedList<CellClassification> originCells = cellInfo.getContext().getCells();
            IndexedList<QSCell2003> targetItems = cellInfo.getContext().getSheets();
            int leftScopeIndex = cellInfo.getRowIndex();
            int rightScopeIndex = cellInfo.getColIndex();
            CellType type = cellInfo.getType();
            boolean isFormatted = cellInfo.isFormatted();
            boolean hasCustomProps = cellInfo.getContext().getRange().isExpanded();
            boolean hasNonLinearIncrements = cellInfo.getContext().getRange().isLocked();
            // build a number sequence, or copy the value from an original cell,
            // or whatever (according to custom cases...)
            if (type == CellType.PROCESS_AS_CONST) {
                fillConstantSequence(originCells, targetItems, leftScopeIndex, rightScopeIndex);
            } else if (type == CellType.FORMULA) {
                fillFormulaSequence(originCells, targetItems, leftScopeIndex, rightScopeIndex);
            } else if (type == CellType.NUMERIC) {
                fillNumberSequence(originCells, targetItems, leftScopeIndex, rightScopeIndex, isFormatted, hasCustomProps,
                        hasNonLinearIncrements);
            } else if (CellType.isInRange(type, CellType.DAY_NAME, CellType.SHORT_MONTH_NAME)) {
                fillTextSequence(originCells, targetItems, leftScopeIndex, rightScopeIndex, type, hasCustomProps,
                        hasNonLinearIncrements);
            } else if (CellType.isInRange(type, CellType.DATE, CellType.TIME)) {
                fillDateSequence(originCells, targetItems, leftScopeIndex, rightScopeIndex, type, hasCustomProps,
                        hasNonLinearIncrements);
            } else {
                throw new RuntimeException("Cannot process sequence with type = " + type);
            }
            // Moves the scan to the run's last cell; the loop's ++ii then starts at the next cell.
            ii = end;
        }
    }

    private void applySequenceCopies(AutofillContext context) {
        IndexedList<CellClassification> originalCells = context.getCells();
        IndexedList<QSCell2003> targetSheets = context.getSheets();
        for (int index = 0; index < targetSheets.size(); index++) {
            // Sources are reused cyclically: with 2 sources and 5 targets, the pairs use sources
            // 0, 1, 0, 1 and 0.
            int queryIndex = (index % originalCells.size());
            CellClassification sourceCellInfo = originalCells.get(queryIndex);
            QSCell2003 sourceCell = sourceCellInfo.getSheetCell();
            QSCell2003 targetCell = targetSheets.get(index);
            // hyperlinks are copied explicitly
            if (sourceCell.getCell() != null) {
                boolean sourceHasLink = sourceCell.getCell().y() != null;
                if (sourceHasLink) {
                    targetCell.getCell().a(sourceCell.getCell(), false);
                }
            }
            // Only effectively empty sources reach applyCellValue here. With both start values at
            // 0, that call only runs applyStyleAt on the target position.
            boolean allowCopy = sourceCellInfo.isEffectivelyEmpty();
            if (allowCopy) {
                applyCellValue(sourceCellInfo, targetCell, false);
            }
        }
    }

    /**
     * Applies the style, text and value of a source cell to a target cell
     * 
     * @param sourceCellInfo source cell info
     * @param targetCell target cell
     * @param copyOnlyText whether the source text is applied instead of the
     *            target's own text
     */
    private void applyCellValue(CellClassification sourceCellInfo, QSCell2003 targetCell, boolean copyOnlyText) {
        // Both AutofillSettings fields are reloaded first, so the values read below describe this
        // pair of cells only.
        QSCell2003 sourceCell = sourceCellInfo.getSheetCell();
        sourceState.load(sourceCell);
        targetState.load(targetCell);
        // For an effectively empty source with both start values at 0, nothing is copied. The
        // target position only gets applyStyleAt, followed by a cache clear.
        if (sourceCellInfo.isEffectivelyEmpty() && sourceState.getStartValue() == 0 && targetState.getStartValue() == 0) {
            int rowIndexActual = targetCell.getRow();
            int columnIndexActual = targetCell.getColumn();
            applyStyleAt(rowIndexActual, columnIndexActual);
            docAdapter.clearCellCache();
        } else {
            // Both texts are read before any change to the target, so value is the target's own
            // display text from before this call.
            String text = sourceCell.getDisplayText();
            String value = targetCell.getDisplayText();

            // When the start values differ, a nonzero source value goes to setRotation. A zero on
            // the source side is replaced by the index of a new workbook style created from the
            // source's effective style. A new style that comes back with index 0 throws.
            if (sourceState.getStartValue() != targetState.getStartValue()) {
                if (sourceState.getStartValue() != 0) {
                    targetCell.setRotation(sourceState.getStartValue());
                } else {
                    d srcStyle = sourceCell.getEffectiveStyle();
                    d newStyle = docAdapter.getWorkbook().createCellStyle(srcStyle);
                    int styleIndex = docAdapter.getWorkbook().addCellStyle(newStyle);
                    if (styleIndex != 0) {
                        targetCell.setRotation(styleIndex);
                    } else {
                        throw new RuntimeException("Default style after create/add has index = 0");
                    }
                }
            }
            // A target without an underlying cell keeps its text. Otherwise the text is blanked,
            // then set to the source text when copyOnlyText is true, or to the target's earlier
            // text when false, and a() receives the source's step count.
            if (targetCell.getCell() != null) {
                targetCell.setText("");
                if (copyOnlyText) {
                    targetCell.setText(text);
                } else {
                    targetCell.setText(value);
                }
                targetCell.getCell().a(sourceState.getStepCount());
            }
        }
    }

    /**
     * Copies the run in blocks of originSize positions. In block k, the targets from k *
     * originSize + leftScopeIndex to k * originSize + rightScopeIndex take the run's sources in
     * order, clipped at the last target. Example: originSize 3, run 1..2 and 7 targets write
     * targets 1, 2, 4 and 5; the next block would start at 7 and ends the loop. Sources without an
     * underlying cell are skipped.
     */
    private void fillConstantSequence(IndexedList<CellClassification> originCells, IndexedList<QSCell2003> targetItems,
            int leftScopeIndex, int rightScopeIndex) {

        int originSize = originCells.size();
        int targetSize = targetItems.size();

        int originStart = leftScopeIndex;
        int originEnd = rightScopeIndex;
        int finalIndex = targetSize - 1;
        if (finalIndex < 0) {
            throw new RuntimeException("targetItems should contain items, Sir");
        }

        for (int i = 0; i < targetItems.size(); i += originSize) {
            int start = (i + originStart);
            if (start > finalIndex) {
                break;
            }
            int end = (i + originEnd);
            if (end > finalIndex) {
                end = finalIndex;
            }
            int src = originStart;
            for (int dst = start; dst <= end; ++dst) {
                CellClassification sourceCellInfo = originCells.get(src);
                QSCell2003 sourceCell = sourceCellInfo.getSheetCell();
                if (sourceCell.getCell() != null) {
                    QSCell2003 targetCell = targetItems.get(dst);
                    applyCellValue(sourceCellInfo, targetCell, true);
                }
                ++src;
            }
        }
    }

    /**
     * Uses the same block layout as fillConstantSequence. After each value copy, formatCopier
     * adjusts the target's formula against a one-cell range at the source position.
     */
    private void fillFormulaSequence(IndexedList<CellClassification> originCells, IndexedList<QSCell2003> targetItems,
            int leftScopeIndex, int rightScopeIndex) {
        if (formatCopier == null) {
            formatCopier = new CopyPasteHelper();
        }

        int originSize = originCells.size();
        int targetSize = targetItems.size();

        int originStart = leftScopeIndex;
        int originEnd = rightScopeIndex;
        int finalIndex = targetSize - 1;
        if (finalIndex < 0) {
            throw new RuntimeException("targetItems should contain items, Sir");
        }

        for (int i = 0; i < targetItems.size(); i += originSize) {
            int start = (i + originStart);
            if (start > finalIndex) {
                break;
            }
            int end = (i + originEnd);
            if (end > finalIndex) {
                end = finalIndex;
            }
            int src = originStart;
            for (int dst = start; dst <= end; ++dst) {
                CellClassification sourceCellInfo = originCells.get(src);
                QSCell2003 sourceCell = sourceCellInfo.getSheetCell();
                if (sourceCell.getCell() != null) {
                    QSCell2003 targetCell = targetItems.get(dst);
                    applyCellValue(sourceCellInfo, targetCell, true);

                    int rowIndex = sourceCell.getRow();
                    int colIndex = sourceCell.getColumn();
                    // The sheet index comes from the source cell's own workbook and sheet, not
                    // from the active sheet index.
                    int sheetIndex = sourceCell.getCell().getSheet().getWorkbook().indexOfSheet(sourceCell.getCell().getSheet());
                    org.apache.poi.ss.util.b re = new org.apache.poi.ss.util.b(rowIndex, colIndex, rowIndex, colIndex,
                            sheetIndex);
                    formatCopier.adjustFormulas(docAdapter.getActiveSheet(), re, false, targetCell.getCell(),
                            sourceCell.getCell(), sheetIndex);
                }
                ++src;
            }
        }
    }

    /**
     * Continues day or month names. Each source value is an index into the name array for the
     * run's type. It is advanced by (pass + 1) * distance and wrapped modulo the array length.
     * Capitalization follows the run's first selected cell.
     */
    private void fillTextSequence(IndexedList<CellClassification> originCells, IndexedList<QSCell2003> targetItems, int leftScopeIndex,
            int rightScopeIndex, CellType tp, boolean hasCustomProps, boolean hasNonLinearIncrements) {
        String[] names = cellContext.getNameArray(tp);

        IncrementType incrType = IncrementType.SIMPLE_ADD;
        long distance;

        ArrayList<CellClassification> selectedCells = CellClassification.collectCells(originCells, leftScopeIndex, rightScopeIndex);
        int originSize = originCells.size();
        int targetSize = targetItems.size();

        int originStart = leftScopeIndex;
        int originEnd = rightScopeIndex;
        int finalIndex = targetSize - 1;
        if (finalIndex < 0) {
            throw new RuntimeException("targetItems should contain items, Sir");
        }

        CapitalizationType capitalization = selectedCells.get(0).getCapitalization();
        // A single selected cell steps by getStep(): +1 for RIGHT and DOWN, -1 for UP and LEFT.
        // With hasCustomProps set and hasNonLinearIncrements clear, the cell is duplicated
        // instead.
        if (selectedCells.size() == 1) {
            distance = getStep();
            if (hasCustomProps) {
                if (hasNonLinearIncrements) {
                    incrType = IncrementType.SIMPLE_ADD;
                } else {
                    incrType = IncrementType.DUPLICATE;
                }
            } else {
                incrType = IncrementType.SIMPLE_ADD;
            }

        } else {
            // With several cells, the step between neighbours must be constant, and a smaller
            // following value is read as a wrap past the end of the list. Example with seven
            // names: values 6 then 1 give 1 + 7 - 6 = 2. Values 1 and 3 give step 2 and distance 2
            // * 2 = 4, so the first block continues with indices 5 and 0.
            long step = -1;
            boolean isAllLinear = false;
            for (int i = 1; i < selectedCells.size(); i++) {
                CellClassification former = selectedCells.get(i - 1);
                CellClassification subsequent = selectedCells.get(i);
                long formerValue = former.getLongValue();
                long subsequentValue = subsequent.getLongValue();
                if (subsequentValue < formerValue) {
                    // found a wrap-around
                    subsequentValue += names.length;
                }
                long diff = subsequentValue - formerValue;
                if (isAllLinear) {
                    // not first
                    if (step != diff) {
                        isAllLinear = false;
                        step = -1;
                        break;
                    }
                } else {
                    // first pair, we get a gap now
                    step = diff;
                    isAllLinear = true;
                }
            }
            if (isAllLinear) {
                // the step is considered the difference as the cells would be
                // replicated with the same initial sequence step
                distance = selectedCells.size() * step;
            } else {
                // Irregular steps give distance 0, so SIMPLE_ADD then writes each source's own
                // name again.
                distance = 0;
            }
        }

        // pass counts blocks, so block k is shifted by (k + 1) * distance from the source values.
        for (int i = 0, pass = 0; i < targetSize; i += originSize, pass++) {
            int start = (i + originStart);
            if (start > finalIndex) {
                break;
            }
            int end = (i + originEnd);
            if (end > finalIndex) {
                end = finalIndex;
            }

            int idxIterator = 0;
            if (incrType == IncrementType.SIMPLE_ADD) {
                for (int out = start; out <= end; ++out, ++idxIterator) {
                    // idxIterator restarts at 0 in each block, pairing target out with source
                    // originStart + idxIterator. Effectively empty sources leave their target
                    // untouched.
                    CellClassification originalCell = originCells.get(originStart + idxIterator);
                    boolean effectivelyEmpty = originalCell.isEffectivelyEmpty();
                    if (effectivelyEmpty) {
                        continue;
                    }
                    QSCell2003 originalCX2003 = originalCell.getSheetCell();
                    long num = originalCell.getLongValue();
                    long longdata = num;
                    long sum1 = ((pass + 1) * distance) + longdata;
                    // bring negative values back into the name list
                    if (sum1 < 0) {
                        do {
                            sum1 += names.length;
                        } while (sum1 < 0);
                    }
                    int index = (int) (sum1 % names.length);
                    String val = names[index];
                    String sval = CapitalizationType.applyCase(val, capitalization);
                    QSCell2003 targetCell = targetItems.get(out);
                    boolean onlyText = false;
                    // Style and text come from applyCellValue first; setText then overwrites the
                    // text with the computed name.
                    applyCellValue(originalCell, targetCell, onlyText);
                    targetCell.setText(sval);
                }
            } else if (incrType == IncrementType.DUPLICATE) {
                for (int out = start; out <= end; ++out, ++idxIterator) {
                    CellClassification originalCell = originCells.get(originStart + idxIterator);
                    boolean effectivelyEmpty = originalCell.isEffectivelyEmpty();
                    if (effectivelyEmpty) {
                        continue;
                    }
                    QSCell2003 originalCX2003 = originalCell.getSheetCell();
                    QSCell2003 targetCX2003 = targetItems.get(out);
                    applyCellValue(originalCell, targetCX2003, true);
                }
            } else {
                throw new RuntimeException("Increment type not supported: " + incrType);
            }
        }

    }

    /**
     * Dates and times advance either by milliseconds or by whole months. CellInfo.addIncrement
     * computes each value from the one-element arrays incrType and endOfMonthDistance, the
     * multiplier pass + 1 and isAllLastDays. An irregular pattern becomes DUPLICATE.
     */
    private void fillDateSequence(IndexedList<CellClassification> originCells, IndexedList<QSCell2003> targetItems, int leftScopeIndex,
            int rightScopeIndex, CellType tp, boolean hasCustomProps, boolean hasNonLinearIncrements) {
        IncrementType[] incrType = new IncrementType[] { IncrementType.UNKNOWN };
        long[] endOfMonthDistance = new long[1];
        boolean isAllLastDays = false;

        ArrayList<CellClassification> selectedCells = CellClassification.collectCells(originCells, leftScopeIndex, rightScopeIndex);
        // With one selected cell, a DATE advances 86400000 ms (one day) and a TIME 3600000 ms (one
        // hour), times getStep(), so UP and LEFT go backwards. hasCustomProps without
        // hasNonLinearIncrements switches to DUPLICATE with distance 0.
        if (selectedCells.size() == 1) {
            if (tp == CellType.DATE) {
                incrType[0] = IncrementType.MSECOND;
                long increment = getStep();
                endOfMonthDistance[0] = 86400000L * increment;
            } else if (tp == CellType.TIME) {
                incrType[0] = IncrementType.MSECOND;
                long increment = getStep();
                endOfMonthDistance[0] = 3600000L * increment;
            } else {
                throw new RuntimeException("Sorry, we have some wrong type");
            }

            if (hasCustomProps) {
                if (hasNonLinearIncrements) {
                    incrType[0] = IncrementType.MSECOND;
                } else {
                    incrType[0] = IncrementType.DUPLICATE;
                    endOfMonthDistance[0] = 0;
                }
            }

        } else {
            // several cells: detect if we have a PATTERN here
            boolean isAllLinear = false;
            IncrementType[] linearType = new IncrementType[1];
            long[] linearDistance = new long[1];
            IncrementType[] pairType = new IncrementType[1];
            long[] pairDistance = new long[1];
            // true if all dates are the last day of their month
            int eoMonthCounter = 0;
            // eoMonthCounter counts the dates that are not the last day of their month, in the
            // default Calendar. Zero means every date is a month end, which lets the month test
            // below ignore differing days.
            for (int i1 = 0; i1 < selectedCells.size(); i1++)
            {
                CellClassification sourceCellInfo = selectedCells.get(i1);
                long longVal = sourceCellInfo.getLongValue();
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(longVal);
                boolean tmpEndOfMonth = instance.getActualMaximum(Calendar.DAY_OF_MONTH) == instance.get(Calendar.DAY_OF_MONTH);
                if (!tmpEndOfMonth)
                {
                    eoMonthCounter++;
                }
            }
            if (eoMonthCounter == 0)
            {
                isAllLastDays = true;
            }
            else
            {
                isAllLastDays = false;
            }
            for (int i1 = 1; i1 < selectedCells.size(); i1++) {
                CellClassification former = selectedCells.get(i1 - 1);
                CellClassification subsequent = selectedCells.get(i1);
                long formerValue = former.getLongValue();
                long subsequentValue = subsequent.getLongValue();

                if (pairType == null || pairType.length != 1 || pairDistance == null || pairDistance.length != 1) {
                    throw new RuntimeException("Your input arrays are not correct [out] args");
                }

                long difference = subsequentValue - formerValue;
                long diff2 = Math.abs(difference);
                // THIS IS THE DEFAULT CASE: SIMPLE ADD
                pairType[0] = IncrementType.MSECOND;
                pairDistance[0] = difference;

                // check for MONTHS (at least 27 days apart)
                if (diff2 >= 2332800000L) {
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTimeInMillis(formerValue);
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTimeInMillis(subsequentValue);
                    int year1I = cal1.get(Calendar.YEAR);
                    int month1I = cal1.get(Calendar.MONTH);
                    int day1I = cal1.get(Calendar.DAY_OF_MONTH);
                    int hour1I = cal1.get(Calendar.HOUR_OF_DAY);
                    int min1I = cal1.get(Calendar.MINUTE);
                    int sec1I = cal1.get(Calendar.SECOND);
                    int year2I = cal2.get(Calendar.YEAR);
                    int month2I = cal2.get(Calendar.MONTH);
                    int day2I = cal2.get(Calendar.DAY_OF_MONTH);
                    int hour2I = cal2.get(Calendar.HOUR_OF_DAY);
                    int min2I = cal2.get(Calendar.MINUTE);
                    int sec2I = cal2.get(Calendar.SECOND);

                    boolean sameDate = true;
                    sameDate = sameDate && (sec1I == sec2I);
                    sameDate = sameDate && (min1I == min2I);
                    sameDate = sameDate && (hour1I == hour2I);
                    sameDate = sameDate && ((day1I == day2I) || isAllLastDays);
                    boolean IsMonth = sameDate;
                    if (IsMonth) {
                        pairType[0] = IncrementType.MONTH;
                        // Counts calendar months through year * 12 + month, so it spans year
                        // boundaries: month 11 to month 1 of the next year gives 2.
                        pairDistance[0] = ((year2I * 12) + month2I) - ((year1I * 12) + month1I);
                    }
                }

                // The first pair sets the pattern. Any later pair with a different kind or
                // distance turns it into DUPLICATE with distance 0 and ends the scan.
                if (isAllLinear) {
                    if (linearType[0] != pairType[0] || linearDistance[0] != pairDistance[0]) {
                        linearType[0] = IncrementType.DUPLICATE;
                        linearDistance[0] = 0;
                        break;
                    }
                } else {
                    isAllLinear = true;
                    linearType[0] = pairType[0];
                    linearDistance[0] = pairDistance[0];
                }
            }

            // The pair distance is multiplied by the number of selected cells, because each block
            // repeats the whole run. Example: two dates 2 months apart give 4, so each first-block
            // target lies 4 months after its source.
            if (isAllLinear) {
                incrType[0] = linearType[0];
                endOfMonthDistance[0] = selectedCells.size() * linearDistance[0];
            }

        }

        int originSize = originCells.size();
        int targetSize = targetItems.size();

        int originStart = leftScopeIndex;
        int originEnd = rightScopeIndex;
        int finalIndex = targetSize - 1;
        if (finalIndex < 0) {
            throw new RuntimeException("targetItems should contain items, Sir");
        }

        // Blocks are laid out as in the other writers, and pass + 1 goes to addIncrement as the
        // multiplier.
        for (int i = 0, pass = 0; i < targetSize; i += originSize, pass++) {
            int start = (i + originStart);
            if (start > finalIndex) {
                break;
            }
            int end = (i + originEnd);
            if (end > finalIndex) {
                end = finalIndex;
            }
            if (incrType[0] == IncrementType.DUPLICATE) {
                int out = start;
                int idxIterator = 0;
                for (; out <= end; ++out, ++idxIterator) {
                    CellClassification originalCell = originCells.get(originStart + idxIterator);
                    boolean effectivelyEmpty = originalCell.isEffectivelyEmpty();
                    if (effectivelyEmpty) {
                        continue;
                    }
                    QSCell2003 originalCX2003 = originalCell.getSheetCell();
                    QSCell2003 targetCX2003 = targetItems.get(out);
                    applyCellValue(originalCell, targetCX2003, true);
                }
            } else {
                int out = start;
                int idxIterator = 0;
                for (; out <= end; ++out, ++idxIterator) {
                    CellClassification originalCell = originCells.get(originStart + idxIterator);
                    boolean effectivelyEmpty = originalCell.isEffectivelyEmpty();
                    if (effectivelyEmpty) {
                        continue;
                    }
                    QSCell2003 originalSX2003 = originalCell.getSheetCell();
                    long longdata = originalCell.getLongValue();
                    long sum2 = CellInfo.addIncrement(longdata, incrType, endOfMonthDistance, pass + 1, isAllLastDays);
                    QSCell2003 targetSX2003 = targetItems.get(out);

                    String lowerCaseFormatString = originalSX2003.getCell().D().d();
                    boolean isSelectedFormatOne = lowerCaseFormatString.equalsIgnoreCase(formatNameOne);
                    boolean isSelectedFormatTwo = lowerCaseFormatString.equalsIgnoreCase(formatNameTwo);
                    boolean isErrorFormat;
                    isErrorFormat = isSelectedFormatOne || isSelectedFormatTwo;

                    // When the source format string matches the general or text format name, the
                    // new value is written as text from CellInfo.formatDateOrTime, placed over the
                    // copied style.
                    if (isErrorFormat) {
                        String formattedDate = CellInfo.formatDateOrTime(sum2, originalCell.getCellType(),
                                originalCell.getCellSubType());
                        boolean onlyText = false;
                        applyCellValue(originalCell, targetSX2003, onlyText);
                        targetSX2003.setText(formattedDate);
                    } else {
                        // IF POSSIBLE, LET US BUILD A DATE OBJECT
                        double ess;
                        {
                            ess = 0;
                            CellType type = originalCell.getCellType();
                            if (type == CellType.TIME) {
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(sum2);
                                ess = HSSFDateUtil.b(cal);
                            } else if (type == CellType.DATE) {
                                Date javaDate = new Date(sum2);
                                ess = HSSFDateUtil.getExcelDate(javaDate);
                            }
                        }
                        // A result of -1 falls back to applyCellValue with copyOnlyText true,
                        // which copies the source text instead of writing a number.
                        if (ess != -1) {
                            boolean onlyText = false;
                            applyCellValue(originalCell, targetSX2003, onlyText);
                            targetSX2003.getCell().a(ess);
                        } else {
                            boolean onlyText = true;
                            applyCellValue(originalCell, targetSX2003, onlyText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Continues numbers with an arithmetic step, or duplicates them. Differences and sums go
     * through BigDecimal.valueOf so that decimal inputs stay exact: 0.3 - 0.1 gives 0.2 here,
     * where plain double subtraction gives 0.19999999999999998.
     */
    private void fillNumberSequence(IndexedList<CellClassification> originCells, IndexedList<QSCell2003> targetItems, int leftScopeIndex,
            int rightScopeIndex, boolean isFormatted, boolean hasCustomProps, boolean hasNonLinearIncrements) {
        int originSize = originCells.size();
        int targetSize = targetItems.size();

        int originStart = leftScopeIndex;
        int originEnd = rightScopeIndex;
        int finalIndex = targetSize - 1;
        if (finalIndex < 0) {
            throw new RuntimeException("targetItems should contain items, Sir");
        }

        double distance = 0;
        IncrementType incrType = IncrementType.UNKNOWN;

        ArrayList<CellClassification> selectedCells = CellClassification.collectCells(originCells, leftScopeIndex, rightScopeIndex);
        // For one selected cell, hasCustomProps defers to hasNonLinearIncrements (step or
        // duplicate). Without it, isFormatted alone chooses between stepping by getStep() and
        // duplicating.
        if (selectedCells.size() == 1) {
            if (hasCustomProps) {
                if (hasNonLinearIncrements) {
                    incrType = IncrementType.SIMPLE_ADD;
                    distance = getStep();
                } else {
                    incrType = IncrementType.DUPLICATE;
                    distance = 0;
                }
            } else if (isFormatted) {
                incrType = IncrementType.SIMPLE_ADD;
                distance = getStep();
            } else {
                incrType = IncrementType.DUPLICATE;
                distance = 0;
            }
        } else {
            // several cells
            boolean isAllLinear = false;
            double prevIncr = -1;

            // With several cells, the first difference is the reference, and each later one must
            // lie within 1e-08 of it. Example: 1, 3, 5 give step 2 and distance 2 * 3 = 6, so the
            // first block writes 7, 9, 11 and the second 13, 15, 17.
            for (int i = 1; i < selectedCells.size(); i++) {

                CellClassification former = selectedCells.get(i - 1);
                CellClassification subsequent = selectedCells.get(i);
                double formerValue = former.getNumericValue();
                double subsequentValue = subsequent.getNumericValue();

                BigDecimal currIncr = BigDecimal.valueOf(subsequentValue)
                        .subtract(BigDecimal.valueOf(formerValue));

                if (isAllLinear) {
                    if (Math.abs(prevIncr - currIncr.doubleValue()) < 1e-08) {
                        isAllLinear = true;
                        continue;
                    } else {
                        isAllLinear = false;
                        incrType = IncrementType.SPECIAL;
                        distance = 0;
                        break;
                    }
                } else {
                    // first pair, we get a gap now
                    prevIncr = currIncr.doubleValue();
                    isAllLinear = true;
                }
            }
            if (isAllLinear) {
                incrType = IncrementType.SIMPLE_ADD;
                distance = BigDecimal.valueOf(prevIncr)
                        .multiply(BigDecimal.valueOf(selectedCells.size()))
                        .doubleValue();
            }
            // A broken pattern is set to SPECIAL inside the loop and converted here to DUPLICATE
            // with distance 0.
            if (incrType == IncrementType.SPECIAL) {
                incrType = IncrementType.DUPLICATE;
                distance = 0;
            }
        }
        for (int i = 0, pass = 0; i < targetSize; i += originSize, pass++) {
            int start = (i + originStart);
            if (start > finalIndex) {
                break;
            }
            int end = (i + originEnd);
            if (end > finalIndex) {
                end = finalIndex;
            }
            if (incrType == IncrementType.SIMPLE_ADD) {
                int out = start;
                int idxIterator = 0;
                for (; out <= end; ++out, ++idxIterator) {
                    CellClassification originalCell = originCells.get(originStart + idxIterator);
                    boolean effectivelyEmpty = originalCell.isEffectivelyEmpty();
                    if (effectivelyEmpty) {
                        continue;
                    }
                    // increment is 'distance'
                    double value = BigDecimal.valueOf(distance)
                            .multiply(BigDecimal.valueOf(pass + 1))
                            .add(BigDecimal.valueOf(originalCell.getNumericValue()))
                            .doubleValue();
                    {
                        QSCell2003 originalCX2003 = originalCell.getSheetCell();
                        QSCell2003 targetCX2003 = targetItems.get(out);
                        // When h() on the source cell is 1, the number is written first after
                        // setRotation(0) and its resulting display text is captured. The source
                        // style is then applied and that text put back. Otherwise the style is
                        // applied first and the number written on top.
                        int align = originalCX2003.getCell().h();
                        if (align == 1) {
                            targetCX2003.setRotation(0);
                            targetCX2003.getCell().a(value);

                            String actualDisplay = targetCX2003.getDisplayText();
                            targetCX2003.setText("");
                            applyCellValue(originalCell, targetCX2003, false);
                            targetCX2003.setText(actualDisplay);
                        } else {
                            applyCellValue(originalCell, targetCX2003, false);
                            targetCX2003.getCell().a(value);
                        }

                    }
                }
            } else if (incrType == IncrementType.DUPLICATE) {
                // DUPLICATE copies the source text, over the source style, into each target of the
                // block.
                int out = start;
                int idxIterator = 0;
                for (; out <= end; ++out, ++idxIterator) {
                    CellClassification originalCell = originCells.get(originStart + idxIterator);
                    boolean effectivelyEmpty = originalCell.isEffectivelyEmpty();
                    if (effectivelyEmpty) {
                        continue;
                    }
                    QSCell2003 originalCX2003 = originalCell.getSheetCell();
                    QSCell2003 targetCX2003 = targetItems.get(out);
                    applyCellValue(originalCell, targetCX2003, true);
                }
            } else if (incrType == IncrementType.SPECIAL) {
                throw new RuntimeException("Sorry, we do not support 'special autofill mode' at the moment");
            } else {
                throw new RuntimeException("Number increment type is unknown: " + incrType);
            }
        }

    }

    /**
     * Sign used by the single-cell cases: +1 for RIGHT and DOWN, -1 for UP and LEFT, and 0 for any
     * other value, which the constructor never lets through.
     */
    private int getStep() {
        int increments = 0;
        switch (direction) {
            case RIGHT:
                increments = 1;
                break;
            case DOWN:
                increments = 1;
                break;
            case UP:
                increments = -1;
                break;
            case LEFT:
                increments = -1;
                break;
        }
        return increments;
    }

    /**
     * Walks the target rect in the same direction and order as onCellChanged walks the origin.
     * Target k consults source k % originSize: if that source is completely empty, the target is
     * fetched without creation; otherwise a missing cell is created. Example: 2 sources and 5
     * targets consult sources 0, 1, 0, 1 and 0.
     */
    private IndexedList<QSCell2003> createTargetCells(CellRect target, IndexedList<CellClassification> originCells) {
        IndexedList<QSCell2003> targetCells = new IndexedList<QSCell2003>();
        int startRow = target.getRowStart();
        int endRow = target.getRowEnd();
        int startCol;
        int endCol;
        startCol = target.getColStart();
        endCol = target.getColEnd();
        int originSize = originCells.size();
        final int direction = target.getDirection();

        if (direction > 0) {
            for (int col = startCol; col <= endCol; ++col) {
                for (int row = startRow; row <= endRow; ++row) {
                    int size = targetCells.size();
                    final int index = (size) % originSize;
                    boolean emptyTags = originCells.get(index).isCompletelyEmpty();
                    QSCell2003 fillCell = getFillCell(row, col, emptyTags);
                    targetCells.add(fillCell);
                }
            }
        } else if (direction < 0) {
            for (int col = startCol; col >= endCol; --col) {
                for (int row = startRow; row >= endRow; --row) {
                    int size = targetCells.size();
                    final int index = (size) % originSize;
                    boolean emptyTags = originCells.get(index).isCompletelyEmpty();
                    targetCells.add(getFillCell(row, col, emptyTags));
                }
            }
        } else {
            throw new RuntimeException("Logic failure");
        }
        return targetCells;
    }

    /**
     * Acts on the sheet returned by getSheetAt(originalRange.j()), not on the active sheet. A
     * missing row or cell means nothing is done.
     */
    private void applyStyleAt(int rowNumber, int columnNumber) {
        m rowAt = docAdapter.getWorkbook().getSheetAt(originalRange.j()).getRow(rowNumber);
        if (rowAt != null) {
            b_2 ss = rowAt.getCell(columnNumber);
            if (ss != null) {
                rowAt.a(ss);
            }
        }
    }

    /**
     * Every target position gets applyStyleAt and a cache clear before the lookup, whether or not
     * a cell is created.
     */
    private QSCell2003 getFillCell(int row, int col, boolean isEmptyTiles) {
        applyStyleAt(row, col);
        docAdapter.clearCellCache();
        return getCellOrCreate(row, col, !isEmptyTiles);
    }

    /**
     * A lookup without creation, so the wrapper may hold no underlying cell; callers test this
     * with getCell() != null.
     */
    private QSCell2003 getCell(int row, int col) {
        return getCellOrCreate(row, col, false);
    }

    /**
     * Returns the cell at the given position, creating it if requested.
     * 
     * @param row row index
     * @param column column index
     * @param doCreate whether a missing cell is created
     * @return the cell wrapper
     */
    private QSCell2003 getCellOrCreate(int row, int column, boolean doCreate) {
        // The address uses autofillRange.j(), while the probes in emitChanges, isRangeEmpty and
        // onCellChanged use the active sheet index.
        final org.apache.poi.ss.util.a destination = new org.apache.poi.ss.util.a(row, column, autofillRange.j());
        QSCell2003 currCell2003 = docAdapter.getCell(destination, doCreate);
        // Throws when docAdapter returns no wrapper, or when creation was requested but the
        // wrapper still holds no cell. A lookup without creation may return a wrapper with no
        // cell.
        if (currCell2003 == null) {
            throw new RuntimeException("docAdapter should give non-null QSCell2003");
        }
        if (currCell2003.getCell() == null && doCreate) {
            throw new RuntimeException("QSCell2003.getCell(): could not create ICell; cannot continue, sorry");
        }
        return currCell2003;
    }

    /**
     * Prefixes the message with a fixed text and throws RuntimeException; emitChanges uses it to
     * check the range layout for each direction.
     */
    private static void checkCondition(boolean condition, String message) {
        if (!condition) {
            throw new RuntimeException("Condition failed: " + message);
        }
    }
}
