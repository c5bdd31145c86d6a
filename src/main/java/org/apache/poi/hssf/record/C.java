package org.apache.poi.hssf.record;

/** A record that holds the value of one cell: its row, column and style (XF) index. */
public interface C {

    /** The row. */
    int a();

    /** Moves the record to another row. */
    void a(int row);

    /** The column. */
    int getColumn();

    /** Moves the record to another column. */
    void b(short column);

    /** The XF index of the cell's style. */
    int getXfIndex();
}
