package com.qo.android.quicksheet.listeners;

/**
 * Listener to notify that a cell has been edited.
 */
public interface CellEditListener
{
    /**
     * Invoked when the content of a cell has been edited.
     * 
     * @param row - the row
     * @param column - the column
     * @param text - the content of the cell
     */
    void onCellEdited(int row, int column, String text);
}
