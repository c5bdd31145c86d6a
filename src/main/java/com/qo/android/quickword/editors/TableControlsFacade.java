package com.qo.android.quickword.editors;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * What the table toolbox buttons do: each edits the selected cells of the table through the table
 * editor, taking the selection from the table controls.
 */
public final class TableControlsFacade {

    private final TableEditor editor;
    private final TableControlsManager controls;

    public TableControlsFacade(TableEditor editor, TableControlsManager controls) {
        this.editor = editor;
        this.controls = controls;
    }

    /**
     * Whether cells are selected. With none selected, the cell the cursor stands in is selected;
     * outside a table the buttons do nothing.
     */
    private boolean hasSelection() {
        if (!controls.isSelecting()) {
            final TextPosition position = editor.getCurrentPosition();
            if (position != null) {
                controls.beginSelection(position);
            }
        }
        return controls.isSelecting() && controls.getTableSelection() != null;
    }

    /** Inserts as many rows as are selected, below them (true) or above them (false). */
    public final void showSelection(boolean below) {
        if (hasSelection()) {
            editor.insertRows(controls.getTableSelection(), below);
        }
    }

    /** Inserts as many columns as are selected, right of them (true) or left of them (false). */
    public final void hideSelection(boolean right) {
        if (hasSelection()) {
            editor.insertColumns(right, controls.getTableSelection());
        }
    }

    /** Deletes the table. */
    public final void undoAction() {
        if (hasSelection()) {
            editor.backspace();
        }
    }

    /** Deletes the selected cells; the cells right of them move left. */
    public final void enableControls() {
        if (hasSelection()) {
            editor.deleteCells(true);
        }
    }

    /** Deletes the selected cells; the cells below them move up. */
    public final void disableControls() {
        if (hasSelection()) {
            editor.deleteCells(false);
        }
    }

    /** Deletes the selected rows. */
    public final void redoAction() {
        if (hasSelection()) {
            editor.deleteRows();
        }
    }

    /** Deletes the selected columns. */
    public final void clearAction() {
        if (hasSelection()) {
            editor.deleteColumns();
        }
    }

    /** Merges the selected cells into one. */
    public final void refreshAction() {
        if (hasSelection()) {
            editor.equalizeColumns();
        }
    }

    /** Sets the width of the selected cells, as shown in the toolbox. */
    public final void zoomIn(double width) {
        if (hasSelection()) {
            editor.setColumnWidth(width);
        }
    }

    /** Sets the height of the selected rows, as shown in the toolbox. */
    public final void zoomOut(double height) {
        if (hasSelection()) {
            editor.setRowHeight(height);
        }
    }
}
