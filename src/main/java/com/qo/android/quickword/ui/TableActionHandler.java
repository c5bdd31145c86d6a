/*
 * Acts on a click on a table control sprite, chosen by comparing the sprite with the host's
 * handles. A cell sprite builds a new selection range: a focused one covers a row, any other a
 * grid column. The range is sent to the selection listener, then the controls are laid out again
 * and the page redrawn. The edit, delete, add-column, add-row and marker handles each call the
 * table editor or the edit listener. Only onClick is overridden, so the selected flag during press
 * and release comes from GestureHandler.
 */
package com.qo.android.quickword.ui;

import com.qo.android.quickword.editors.EditorCallback2;
import com.qo.android.quickword.editors.TableSelection;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * A one-shot click handler.
 */
final class TableActionHandler extends GestureHandler {

    private TableControlsLayout host;

    public TableActionHandler(TableControlsLayout controlsLayout, DrawableSprite drawable) {
        super(controlsLayout, drawable);
        host = controlsLayout;
    }

    // Touch handlers
    @Override
    public void onClick() {
        // Sprites are matched by identity, not by type, apart from the cell branch. The edit
        // listener is used without a null check in the branches below, so it must be set before
        // such clicks arrive.
        if (shape == host.editTableHandle) {
            // switch to editing mode
            host.tableEditor.setControlsVisible(true);
        } else if (shape == host.deleteHandle) {
            host.editListener.onEditStart();
        } else if (shape instanceof TableCellDrawable) {
            TableCellDrawable cellDrawable = (TableCellDrawable) shape;
            XTable table = host.getTable();

            TableSelection range;
            TableSelection selection = host.tableEditor.getTableSelection();
            // For a focused cell sprite, getCellIndex is used as a row index; in the else branch
            // it is used as a grid column index.
            if (cellDrawable.isFocused()) {
                XTableRow row = (XTableRow) table.getRows().get(cellDrawable.getCellIndex());
                TextPosition startOfRow;
                TextPosition endOfRow;

                boolean isSingleRowSelection = selection.getStartRowIdx() == selection.getEndRowIdx();

                // In a horizontally merged table with a one-row selection, clicking the already
                // selected row collapses the range to the cursor position. Clicking any other row
                // spans from the first cell of the selected row to the last cell of the clicked
                // row.
                if (host.isMergedHorizontally(host.getTable()) && isSingleRowSelection) {
                    if (selection.getStartRowIdx() == cellDrawable.getCellIndex()) {
                        startOfRow = host.tableEditor.getTextPosition();
                        endOfRow = host.tableEditor.getTextPosition();
                    } else {
                        startOfRow = TextPosition.withRowCell(
                                host.tableEditor.getTextPosition(),
                                selection.getStartRowIdx(), 0);
                        endOfRow = TextPosition.withRowCell(
                                host.tableEditor.getTextPosition(), cellDrawable.getCellIndex(),
                                row.getCells().size() - 1);
                    }
                } else {
                    // Default: the whole clicked row, so row 2 with 4 cells selects cells 0 to 3
                    // of row 2.
                    startOfRow = TextPosition.withRowCell(
                            host.tableEditor.getTextPosition(), cellDrawable.getCellIndex(), 0);
                    endOfRow = TextPosition.withRowCell(host.tableEditor.getTextPosition(),
                            cellDrawable.getCellIndex(), row.getCells().size() - 1);
                }
                range = TableSelection.fromRange(startOfRow, endOfRow, table);
            } else {
                boolean isSingleColumnSelection = (selection.getStartGridIdx() == selection.getEndGridIdx());

                // The column case mirrors the row case: with vertical merging and a one-column
                // selection, clicking the same column collapses the range to the cursor. Any other
                // column selects from the selected start column to the clicked column within the
                // cursor's row.
                if (host.isMergedVertically(table) && isSingleColumnSelection) {
                    if (selection.getStartGridIdx() == cellDrawable.getCellIndex()) {
                        range = TableSelection.fromRange(host.tableEditor.getTextPosition(),
                                host.tableEditor.getTextPosition(), table);
                    } else {
                        TextPosition position = TextPosition.withRowCell(host.tableEditor.getTextPosition(),
                                host.tableEditor.getTextPosition().getParentRowIdx(), cellDrawable.getCellIndex());

                        range = TableSelection.fromRowRange(position, position.getParentRowIdx(),
                                selection.getStartGridIdx(), cellDrawable.getCellIndex(), table);
                    }
                } else {
                    // Default: only the clicked grid column, within the row that holds the cursor.
                    TextPosition position = TextPosition.withRowCell(host.tableEditor.getTextPosition(),
                            host.tableEditor.getTextPosition().getParentRowIdx(), cellDrawable.getCellIndex());

                    range = TableSelection.fromRowRange(position, position.getParentRowIdx(),
                            cellDrawable.getCellIndex(), cellDrawable.getCellIndex(), table);
                }
            }

            // The selection listener is optional, but the controls are laid out again and the page
            // redrawn either way.
            if (host.selectionListener != null) {
                host.selectionListener.onSelectionChanged(host, range);
            }
            host.layoutControls();
            host.pageControl.postInvalidate();
        } else if (shape == host.addColumnHandle) {
            // lastColIdx is the grid start column of the last cell in row 0. The add-column handle
            // passes that column on the last row with the flag true.
            int lastColIdx = host.getTable().getCellStartColumn(0, ((XTableRow) host.getTable().getRows().get(0)).getCells().size() - 1);
            host.editListener.onTableSelect(
                    new TableSelection(host.tableEditor.getTextPosition(), host.getTable().getRows().size() - 1, host.getTable().getRows().size() - 1,
                            lastColIdx, lastColIdx), true);
        } else if (shape == host.addRowHandle) {
            // The add-row handle uses the same column on row 0, and goes through onTableDeselect
            // instead.
            int lastColIdx = host.getTable().getCellStartColumn(0, ((XTableRow) host.getTable().getRows().get(0)).getCells().size() - 1);
            host.editListener.onTableDeselect(
                    new TableSelection(host.tableEditor.getTextPosition(), 0, 0,
                            lastColIdx, lastColIdx), true);
        } else if (shape == host.startMarker) {
            // The start marker selects the current selection unless the table is merged
            // vertically, in which case it deselects it.
            if (!host.isMergedVertically(host.getTable())) {
                host.editListener.onTableSelect(host.tableEditor.getTableSelection(), false);
            } else {
                host.editListener.onTableDeselect(host.tableEditor.getTableSelection(), false);
            }
        } else if (shape == host.endMarker) {
            // The end marker ends editing for a horizontally merged table and otherwise asks for a
            // refresh.
            if (host.isMergedHorizontally(host.getTable())) {
                EditorCallback2 callback = host.editListener;
                host.tableEditor.getTableSelection().getStartRowIdx();
                host.tableEditor.getTableSelection().getEndRowIdx();
                callback.onEditEnd();
            } else {
                XTable table = host.getTable();
                EditorCallback2 callback = host.editListener;
                host.tableEditor.getTableSelection().getStartPosition(table).getCursorPos();
                host.tableEditor.getTableSelection().getEndPosition(table).getCursorPos();
                callback.onRefresh();
            }
        }
    }
}
