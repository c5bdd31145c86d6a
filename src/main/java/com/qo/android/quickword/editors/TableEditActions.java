package com.qo.android.quickword.editors;

/**
 * What the table size pickers ask of the editor: a table of the given columns and rows (put in,
 * or the one being put in resized to it), and undo or redo of that step.
 */
public interface TableEditActions {

    void setCellWidth(int columns, int rows);

    void undo();

    void redo();
}
