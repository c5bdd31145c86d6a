/*
 * Carries out table edits for the table controls: applying a style, inserting and deleting rows,
 * columns and cells, removing a whole table, and setting column widths and row heights. Most
 * operations resolve the caret, or the active end of a text selection, to its enclosing table, end
 * the text selection, record that position with the undo manager and pass the structural change to
 * MVBaseEditor. The insert, delete and equalize operations then place the cursor in the returned
 * table and restart the gesture editor's table selection, turning its controls back on if they
 * were showing before the reset. The width and height getters report a value only when every
 * selected column or row agrees, otherwise -1.0.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.layout.TableItem;
import com.qo.logger.BaseLogger;
import com.qo.logger.Logger2;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;

public class TableEditor {
    private final EditorCursor cursor;
    private final PageControl pageControl;
    /**
     * Text selection controller; when it is active, its active end stands in for the cursor, and
     * most operations end it before editing.
     */
    private final TextSelectionController editMode;
    /**
     * Gesture editor that holds the table selection and its controls; operations reset it and
     * begin a new selection afterwards.
     */
    private final TableControlsManager selectionState;

    static {
        BaseLogger.getLogger(TableEditor.class);
    }

    /**
     * Collaborators are fetched once from the page control and kept for the editor's lifetime.
     */
    public TableEditor(PageControl gestureListener2) {
        this.pageControl = gestureListener2;
        cursor = pageControl.getTextEditor();
        editMode = pageControl.getSelectionController();
        selectionState = pageControl.getGestureEditor();
    }

    /**
     * Uses the active end of an active text selection, otherwise the cursor position, and gives
     * null when that position has no parent.
     */
    public final TextPosition getCurrentPosition() {
        TextPosition curPosition;
        if (editMode.isActive()) {
            curPosition = editMode.getActiveEnd();
        } else {
            curPosition = cursor.getCursorPosition();
        }
        if (!curPosition.hasParent()) {
            curPosition = null;
        }
        return curPosition;
    }

    /**
     * Applies styleId to the table at the current position, clearing direct borders, margins and
     * shading on the table and on every cell.
     */
    public final void applyTableStyle(String styleId) {
        TextPosition curPosition = getCurrentPosition();
        XTable table = PositionNode.getParentTable(curPosition, Quickword.getInstance().getDocumentModel());
        // Works on a clone; the new values reach the table through editTableProperties below.
        XTableProperties tableProperties = (XTableProperties) table.getTableProperties().clone();
        tableProperties.k(styleId);
        tableProperties.setTableLook(1184);
        // Arrays of nulls: six empty border slots and four empty margin slots.
        tableProperties.setTblBorders(new BorderProperties[6]);
        tableProperties.setCellMargins(new TypedWidth[4]);

        Quickword.getUndoRedoManager().recordPosition(curPosition);

        QuickwordDrawUtils.loadTableStyle(styleId);

        MVBaseEditor.editTableProperties(curPosition, tableProperties);

        // The live properties' borders are also emptied, in addition to those in the clone applied
        // above.
        table.getTableProperties().setTblBorders2(new BorderProperties[6]);

        ArrayList<XTableRow> rows = table.getRows();
        for (int rowIdx = 0; rowIdx < rows.size(); rowIdx++) {
            XTableRow row = rows.get(rowIdx);
            ArrayList<XTableCell> cells = row.getCells();
            for (int i = 0; i < cells.size(); i++) {
                XTableCell cell = cells.get(i);
                // Each cell's properties from c() get empty margins, borders and shading, and are
                // written back by row and cell index.
                TableCellProperties tableCellProperties = cell.getProperties().c();
                tableCellProperties.setCellMargins(new TypedWidth[4]);
                tableCellProperties.setBorders(new BorderProperties[6]);
                tableCellProperties.setShading((Shading) null);
                MVBaseEditor.setCellProperties(table, curPosition, rowIdx, i, tableCellProperties);
            }
        }
        // Only a redraw is requested; the cursor and selection are left unchanged.
        pageControl.postInvalidate();
    }

    /**
     * Deletes the whole table holding the current position and puts the caret at offset 0 of the
     * table's former item index; the delete operations fall back to this when their range covers
     * the entire table.
     */
    public final void backspace() {
        if (editMode.isActive()) {
            editMode.endSelection();
        }
        selectionState.reset();
        TextPosition curPosition = getCurrentPosition();
        // Position cut at level depth-1 with offset 0, passed to removeTable as the table to
        // delete.
        TextPosition tablePosition = curPosition.atLevel(curPosition.getDepth() - 1, 0);
        // Starts from the item index at level depth-2, offset 0, and the loop wraps it in each
        // outer level's item, row and cell indices; depth 2 gives TextPosition(itemIdx(0), 0) with
        // no wrapping, depth 4 adds level 1, then level 0.
        TextPosition newTP = new TextPosition(curPosition.getItemIdx(curPosition.getDepth() - 2), 0);

        for (int depth = curPosition.getDepth() - 3; depth >= 0; depth--) {
            int nItemIdx = curPosition.getItemIdx(depth);
            int nRowIdx = curPosition.getRowIdx(depth);
            int nCellIdx = curPosition.getCellIdx(depth);
            newTP = new TextPosition(nItemIdx, nRowIdx, nCellIdx, newTP);
        }
        Quickword.getUndoRedoManager().recordPosition(curPosition);
        // The caret target was built from the old position before removal, so it does not depend
        // on the edited document.
        MVBaseEditor.removeTable(tablePosition, newTP);
        cursor.setCursorPosition(newTP);
        pageControl.dismissInputHelper();
    }

    /**
     * Duplicates the selected rows, placing the copies below the selection when growDown is true
     * and above it otherwise, then selects the copies.
     */
    public final void insertRows(TableSelection controls, boolean growDown) {
        if (editMode.isActive()) {
            editMode.endSelection();
        }

        boolean isShowingControls = selectionState.isShowingControls();
        selectionState.reset();
        TextPosition position = getCurrentPosition();
        // With rows 2..4 selected, rowsToCopy is 3; growing down pastes at row 4, growing up at
        // row 2.
        int pasteRowIdx = growDown ? controls.getEndRowIdx() : controls.getStartRowIdx();
        int rowsToCopy = (controls.getEndRowIdx() - controls.getStartRowIdx()) + 1;

        XTable table = PositionNode.getParentTable(position, pageControl.getQuickword().getDocumentModel());

        Quickword.getUndoRedoManager().recordPosition(position);
        XTable newTable = MVBaseEditor.duplicateRows(table, pasteRowIdx, rowsToCopy, growDown, position);

        int sx = 0;
        int ex = 0;
        // Continuing that example, the copies occupy rows 5..7 when growing down and rows 2..4
        // when growing up.
        int newRowIndex = growDown ? pasteRowIdx + 1 : pasteRowIdx;

        XTableRow dstRow = (XTableRow) newTable.getRows().get(newRowIndex);

        // This default is kept only if the row has no cells; otherwise the second loop overwrites
        // it.
        ex = newTable.getGridColWidths().size() - 1;
        // sx becomes the start column of the leftmost cell in the first new row that does not
        // continue a vertical merge; the loop stops at that cell.
        for (int i = 0; i < dstRow.getCells().size(); i++) {
            sx = newTable.getCellStartColumn(newRowIndex, i);

            if (!(newTable.hasVerticalMerge(newRowIndex, i)) || (newTable.isVerticalMergeRestart(newRowIndex, i))) {
                break;
            }
        }
        // Mirror scan from the right: ex becomes the start column of the rightmost such cell.
        for (int i = dstRow.getCells().size() - 1; i >= 0; i--) {
            ex = newTable.getCellStartColumn(newRowIndex, i);
            if (!(newTable.hasVerticalMerge(newRowIndex, i)) || (newTable.isVerticalMergeRestart(newRowIndex, i))) {
                break;
            }
        }

        TableSelection pasteRange = new TableSelection(position, newRowIndex, newRowIndex
                                                       + rowsToCopy - 1, sx, ex);
        TextPosition startPosition = pasteRange.getStartPosition(newTable);
        cursor.setCursorPosition(startPosition);

        selectionState.beginSelection(startPosition);

        // isShowingControls was read before reset(), so the controls reappear only if they were
        // visible then.
        if (isShowingControls) {
            selectionState.setControlsVisible(true);
        }
        selectionState.onSelectionChanged(null, pasteRange);
    }

    /**
     * Duplicates the selected columns across all rows, to the right or left of the selection, and
     * selects the copies; nothing is inserted if row 0 would exceed 63 cells.
     */
    public final void insertColumns(boolean growRight, TableSelection controls) {
        if (editMode.isActive()) {
            editMode.endSelection();
        }
        TextPosition savedPosition = getCurrentPosition();
        XTable table = PositionNode.getParentTable(savedPosition, pageControl.getQuickword().getDocumentModel());
        int gridCol = growRight ? controls.getEndGridIdx() : controls.getStartGridIdx();

        // Grid columns map to cell indices in row 0; with cells 1..2 selected, nCols is 2 and
        // gridIdx is 2 when growing right, 1 when growing left.
        int gridIdx = table.findCellIndex(gridCol, 0);
        int nCols = table.findCellIndex(controls.getEndGridIdx(), 0)
                - table.findCellIndex(controls.getStartGridIdx(), 0) + 1;

        ArrayList<XTableCell> cells = ((XTableRow) table.getRows().get(0)).getCells();

        // Returns before reset() and before recording undo, though a text selection has already
        // been ended.
        if (cells.size() + nCols > 63) {
            return;
        }
        boolean isShowingControls = selectionState.isShowingControls();

        selectionState.reset();
        Quickword.getUndoRedoManager().recordPosition(savedPosition);
        XTable newTable = MVBaseEditor.duplicateColumns(table, gridIdx, growRight, nCols, savedPosition);

        // Continuing the example, the copies are cells 3..4 when growing right and 1..2 when
        // growing left; the first copy's start column and the last copy's span bound the new
        // selection.
        int dstCol = growRight ? gridIdx + 1 : gridIdx;
        int newStartIdx = newTable.getCellStartColumn(0, dstCol);

        dstCol = growRight ? gridIdx + nCols : gridIdx + nCols - 1;
        int newEndIdx = newTable.getCellSpan(0, dstCol)[1];

        // The new selection covers every row of the new table.
        TableSelection newControls = new TableSelection(savedPosition, 0, newTable.getRowCount() - 1,
                                                        newStartIdx, newEndIdx);

        TextPosition startPosition = newControls.getStartPosition(newTable);
        cursor.setCursorPosition(startPosition);

        selectionState.beginSelection(startPosition);

        if (isShowingControls) {
            selectionState.setControlsVisible(true);
        }
        selectionState.onSelectionChanged(null, newControls);
    }

    /**
     * Deletes the selected rows; a range covering every row removes the whole table through
     * backspace().
     */
    public final void deleteRows() {
        // Read while any text selection is still active, so this may be that selection's active
        // end.
        TextPosition savedPosition = getCurrentPosition();
        XTable table = PositionNode.getParentTable(savedPosition, pageControl.getQuickword().getDocumentModel());
        int startRowIdx = selectionState.getTableSelection().getStartRowIdx();
        int endRowIdx = selectionState.getTableSelection().getEndRowIdx();
        if (startRowIdx == 0 && endRowIdx == table.getRowCount() - 1) {
            backspace();
            return;
        }
        if (editMode.isActive()) {
            editMode.endSelection();
        }
        boolean isShowingControls = selectionState.isShowingControls();
        selectionState.reset();
        Quickword.getUndoRedoManager().recordPosition(savedPosition);

        XTable newTable = MVBaseEditor.deleteRows(table, savedPosition, startRowIdx, endRowIdx);

        // Keeps the caret row inside the smaller table: deleting rows 3..4 of five leaves three
        // rows and selects row min(3, 2) = 2.
        int newRowIdx = Math.min(startRowIdx, newTable.getRowCount() - 1);
        TextPosition newTP = PositionNode.findCellPosition(newTable, savedPosition, newRowIdx);

        cursor.setCursorPosition(newTP);
        // No onSelectionChanged call follows here, unlike the insert operations.
        selectionState.beginSelection(newTP);

        if (isShowingControls) {
            selectionState.setControlsVisible(true);
        }
    }

    /**
     * Deletes the selected columns across all rows, or the whole table when the range covers every
     * cell of row 0.
     */
    public final void deleteColumns() {
        TextPosition savedPosition = getCurrentPosition();
        XTable table = PositionNode.getParentTable(savedPosition, pageControl.getQuickword().getDocumentModel());

        if (editMode.isActive()) {
            editMode.endSelection();
        }

        TableSelection controls = selectionState.getTableSelection();
        // The whole-table check is made on row 0 only, with grid columns mapped to that row's cell
        // indices.
        int startGridIdx = table.findCellIndex(controls.getStartGridIdx(), 0);
        int endGridIdx = table.findCellIndex(controls.getEndGridIdx(), 0);
        if (startGridIdx == 0 && endGridIdx == table.getCellCount(0) - 1) {
            backspace();
            return;
        }
        boolean isShowingControls = selectionState.isShowingControls();
        selectionState.reset();
        Quickword.getUndoRedoManager().recordPosition(savedPosition);

        // Widens the selection to all rows so the edit applies to the full column range;
        // updateMergedBorders returns the table used below.
        controls = new TableSelection(savedPosition, 0, table.getRows().size() - 1,
                                      controls.getStartGridIdx(), controls.getEndGridIdx());
        XTable newTable = MVBaseEditor.updateMergedBorders(table, controls, savedPosition);
        // startGridIdx holds a row-0 cell index; deleting cells 2..3 of five leaves three, and the
        // caret goes to cell min(2, 2) = 2 in row 0.
        int newCellStartIdx = newTable.getCellStartColumn(0, Math.min(startGridIdx, newTable.getCellCount(0) - 1));
        TextPosition newTP = new TableSelection(savedPosition, 0, 0, newCellStartIdx, newCellStartIdx).getStartPosition(newTable);

        cursor.setCursorPosition(newTP);
        selectionState.beginSelection(newTP);

        if (isShowingControls) {
            selectionState.setControlsVisible(true);
        }
    }

    /**
     * Acts only on a rectangular selection; after mergeCells, if the laid-out table has become
     * more than one unit shorter, the lost height is added to the last selected row.
     */
    public final void equalizeColumns() {
        // Uses the cursor position directly, not getCurrentPosition(), so an active text
        // selection's end is not considered here.
        TextPosition position = cursor.getCursorPosition();
        XTable table = PositionNode.getParentTable(position, pageControl.getQuickword().getDocumentModel());

        TableSelection controls = selectionState.getTableSelection();
        if (TableSelection.isRectangular(controls, table)) {
            if (editMode.isActive()) {
                editMode.endSelection();
            }
            boolean isShowingControls = selectionState.isShowingControls();

            selectionState.reset();

            // Layout height is taken before the edit, for comparison with the new table's layout.
            float cellHeightBefore = ((TableItem) pageControl.getLayoutManager().getOrCreateLayout(table, false, null, null)).getHeight();
            Quickword.getUndoRedoManager().recordPosition(position);

            XTable newTable = MVBaseEditor.mergeCells(table, controls, position);

            TableItem cell = (TableItem) pageControl.getLayoutManager().getOrCreateLayout(newTable, false, null, null);
            float cellHeightAfter = cell.getHeight();
            float diff = cellHeightBefore - cellHeightAfter;
            if (diff > 1.0f) {
                // Last selected row, clamped to the new row count.
                int nCellIdx = Math.min(newTable.getRowCount() - 1, controls.getEndRowIdx());

                float heightAfter = cell.measureRowHeight(nCellIdx);
                // Example: heights 300 before and 260 after give diff 40; with that row measuring
                // 50, newHeightTwips is (40 + 50) * 20 = 1800, truncated to int, divided by the
                // layout width and truncated again.
                float newHeightTwips = (diff + heightAfter) * 20.0f;
                int newHeght = (int) ((int) newHeightTwips / cell.getWidth());
                MVBaseEditor.setRowHeightProperty(newTable, position, nCellIdx, newHeght);
            }

            // The selection is rebuilt from its start position in the new table rather than from
            // the old bounds.
            TextPosition startPosition = controls.getStartPosition(newTable);
            controls = TableSelection.fromPosition(startPosition, newTable);
            cursor.setCursorPosition(startPosition);
            selectionState.beginSelection(startPosition);

            if (isShowingControls) {
                selectionState.setControlsVisible(true);
            }
            selectionState.onSelectionChanged(null, controls);
        }
    }

    /**
     * Deletes the selected cells, or the table when they cover all of it; rangeMustBeRectangular
     * routes the edit through updateMergedBorders with an explicit caret placement, otherwise
     * through deleteCells with the caret at the selection's start.
     */
    public final void deleteCells(boolean rangeMustBeRectangular) {
        TextPosition savedPosition = getCurrentPosition();
        XTable table = PositionNode.getParentTable(savedPosition, pageControl.getQuickword().getDocumentModel());
        TableSelection controls = selectionState.getTableSelection();
        if (TableSelection.coversWholeTable(controls, table)) {
            backspace();
            return;
        }
        if (editMode.isActive()) {
            editMode.endSelection();
        }
        boolean isShowingControls = selectionState.isShowingControls();

        selectionState.reset();
        Quickword.getUndoRedoManager().recordPosition(savedPosition);
        XTable newTable;

        if (rangeMustBeRectangular) {
            newTable = MVBaseEditor.updateMergedBorders(table, controls, savedPosition);
        } else {
            newTable = MVBaseEditor.deleteCells(table, controls, savedPosition);
        }

        TextPosition newTP;
        if (rangeMustBeRectangular) {
            // Clamps the start row to the remaining rows, then maps the start grid column to a
            // cell index in that row.
            int nRowIndex = Math.min(newTable.getRowCount() - 1, controls.getStartRowIdx());
            int newStartCellIdx = newTable.findCellIndex(controls.getStartGridIdx(), nRowIndex);
            // Walk up to the first row of a vertically merged cell
            for (; newTable.hasVerticalMerge(nRowIndex, newStartCellIdx) && !(newTable.isVerticalMergeRestart(nRowIndex, newStartCellIdx));) {
                nRowIndex--;
                newStartCellIdx = newTable.findCellIndex(controls.getStartGridIdx(), nRowIndex);
            }
            // The caret goes to offset 0 of the cell's first paragraph, set at the deepest level
            // of the position.
            int nBlockIdx = newTable.findFirstParagraphIndex(nRowIndex, newStartCellIdx);
            newTP = TextPosition.withRowCell(savedPosition, nRowIndex, newStartCellIdx);
            newTP = TextPosition.withItem(newTP, newTP.getDepth() - 1, nBlockIdx, -1, -1, 0);
        } else {
            newTP = controls.getStartPosition(table);
        }

        String positionText = String.valueOf(String.valueOf(newTP));

        Logger2.debug(new StringBuilder(positionText.length() + 42).append("MVTableEditor.onDeleteCells   newEditorTP:").append(positionText).toString());

        cursor.setCursorPosition(newTP);
        selectionState.beginSelection(newTP);
        if (isShowingControls) {
            selectionState.setControlsVisible(true);
        }
    }

    /**
     * Gives the selected columns one new width when they already share one; otherwise it
     * distributes widths if the selection is rectangular. The undo position is recorded even when
     * nothing changes.
     */
    public final void setColumnWidth(double widthTwips) {
        if (editMode.isActive()) {
            editMode.endSelection();
        }
        TextPosition savedPosition = getCurrentPosition();
        XTable table = PositionNode.getParentTable(getCurrentPosition(), pageControl.getQuickword().getDocumentModel());
        TableSelection controls = pageControl.getGestureEditor().getTableSelection();

        // Captured before the edit and used afterwards to rebuild the selection.
        TextPosition startPosition = controls.getStartPosition(table);
        TextPosition endRowPosition = controls.getEndRowPosition(table);

        Quickword.getUndoRedoManager().recordPosition(savedPosition);
        // The argument 1 is not read by commonColumnWidth.
        int columnWidth = commonColumnWidth(1);
        // New width is the current width plus a.d of the gap between widthTwips and the current
        // width through toDp, never below 250, and is applied only if it differs.
        if (columnWidth != -1) {
            int newWidth = Math.max(250, android.support.v4.content.a.d((float) (widthTwips - toDp(columnWidth)))
                                        + columnWidth);

            if (newWidth != columnWidth) {
                MVBaseEditor.resizeCellWidth(table, controls, newWidth, savedPosition);
            }

        } else if (TableSelection.isRectangular(controls, table)) {
            // With differing widths and a non-rectangular selection, only the selection is
            // refreshed.
            MVBaseEditor.distributeColumnWidths(table, controls, savedPosition);
        }
        TableSelection newSelection = TableSelection.fromRange(startPosition,
                                                               endRowPosition, table);
        pageControl.dismissInputHelper();
        pageControl.getGestureEditor().clearControls();
        pageControl.getGestureEditor().onSelectionChanged(null, newSelection);
    }

    /**
     * Same scheme for rows: a shared height is adjusted by a.d of the gap and floored at 250,
     * while differing heights go to resizeRowsToContent; the table is then redrawn without
     * announcing a new selection.
     */
    public final void setRowHeight(double heightTwips) {
        if (editMode.isActive()) {
            editMode.endSelection();
        }
        TextPosition currentPosition = getCurrentPosition();
        XTable table = PositionNode.getParentTable(currentPosition, pageControl.getQuickword().getDocumentModel());
        TableSelection tableSelection = pageControl.getGestureEditor().getTableSelection();
        // Layout fetched before the edit and handed to resizeRowsToContent.
        TableItem tableI2 = (TableItem) pageControl.getLayoutManager().getOrCreateLayout(table, false, null, null);

        Quickword.getUndoRedoManager().recordPosition(currentPosition);
        int rowHeight = commonRowHeight();
        if (rowHeight != -1) {
            int newHeight = Math.max(250, android.support.v4.content.a.d((float) (heightTwips - toDp(rowHeight)))
                                      + rowHeight);

            if (newHeight != rowHeight) {
                MVBaseEditor.resizeRowHeight(table, tableSelection, newHeight, currentPosition);
            }
        } else {
            MVBaseEditor.resizeRowsToContent(table, tableI2, tableSelection, currentPosition);
        }

        pageControl.dismissInputHelper();
        pageControl.getGestureEditor().clearControls();
        pageControl.postInvalidate();
    }

    /**
     * Keeps the -1 sentinel as -1.0; other values go through a.c and are rounded to one decimal,
     * e.g. 12.345 becomes round(123.45) / 10.0 = 12.3.
     */
    private static final double toDp(int widthTwips) {
        return widthTwips != -1 ? Math.round(android.support.v4.content.a.c((float) widthTwips) * 10.0) / 10.0
            : -1.0;
    }

    /**
     * Returns the width shared by every selected cell, or -1 when widths differ or there is no
     * current position; unusedBorderWidth is not read.
     */
    private int commonColumnWidth(int unusedBorderWidth) {
        int width = -1;

        TextPosition currentPosition = getCurrentPosition();
        if (currentPosition != null) {
            XTable table = PositionNode.getParentTable(currentPosition, pageControl.getQuickword().getDocumentModel());

            TableSelection selection = pageControl.getGestureEditor().getTableSelection();
            // Reference width is the start row's cell at the start grid column.
            int commonWidth = table.getCellWidth(selection.getStartRowIdx(),
                                      table.findCellIndex(selection.getStartGridIdx(), selection.getStartRowIdx()));

            boolean equal = true;
            int startRowIdx = selection.getStartRowIdx();

            // Each selected row is scanned from its cell at the start grid column to its cell at
            // the end grid column; a mismatch clears equal, which ends both loops.
            do {
                if (startRowIdx > selection.getEndRowIdx()) {
                    break;
                }
                int startCellIdx = table.findCellIndex(selection.getStartGridIdx(), startRowIdx);
                int endCellIdx = table.findCellIndex(selection.getEndGridIdx(), startRowIdx);

                do {
                    if (startCellIdx > endCellIdx) {
                        break;
                    }
                    int cellWidth = table.getCellWidth(startRowIdx, startCellIdx);
                    // Tolerates a difference of 1, so widths 1440 and 1441 count as equal.
                    if (Math.abs(cellWidth - commonWidth) > 1) {
                        equal = false;
                        break;
                    }
                    startCellIdx++;

                } while (equal);

                startRowIdx++;
            } while (equal);

            if (equal) {
                width = commonWidth;
            }
        }
        return width;
    }

    public final double getColumnWidth() {

        return toDp(commonColumnWidth(1));
    }

    /**
     * Returns the start row's height if every selected row matches it exactly, with no tolerance
     * unlike column widths; otherwise, or without a current position, -1.
     */
    private int commonRowHeight() {
        TableSelection selection = pageControl.getGestureEditor().getTableSelection();
        TextPosition editorTP = getCurrentPosition();

        if (editorTP != null) {
            XTable table = PositionNode.getParentTable(editorTP, pageControl.getQuickword().getDocumentModel());
            int commonHeight = table.getRowHeight(selection.getStartRowIdx());

            for (int i = selection.getStartRowIdx() + 1; i <= selection.getEndRowIdx(); i++) {
                if (table.getRowHeight(i) != commonHeight) {
                    return -1;
                }
            }
            return commonHeight;
        }
        return -1;
    }

    /**
     * Passes through toDp, so differing heights report -1.0.
     */
    public final double getRowHeight() {
        return toDp(commonRowHeight());
    }
}
