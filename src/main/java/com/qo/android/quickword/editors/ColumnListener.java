package com.qo.android.quickword.editors;

/**
 * The list change and the end notifications each receive an index.
 */
public interface ColumnListener {
    void onListChanged(int columnIdx);

    void onColumnEnd(int columnIdx);
}
