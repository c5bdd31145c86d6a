package com.qo.android.quicksheet.drawing.ui;

/**
 * Told when the sheet under the drawings changes: the document as a whole, or rows, columns and
 * cells moved by an edit. The arguments are the first index and the count.
 */
public interface DrawingListener {
    void onDocumentChanged();

    void onRowsInserted(int row, int count);

    void onRowsDeleted(int row, int count);

    void onColumnsInserted(int column, int count);

    void onColumnsDeleted(int column, int count);

    void onCellsMoved(int row, int column);
}
