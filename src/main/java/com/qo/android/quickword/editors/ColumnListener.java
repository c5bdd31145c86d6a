package com.qo.android.quickword.editors;

/**
 * Start and end notifications each receive the column index.
 */
public interface ColumnListener {
    void onColumnStart(int columnIdx);

    void onColumnEnd(int columnIdx);
}
