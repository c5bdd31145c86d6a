/*
 * Allocates one Vector slot per row and per column for lists of PathGroup. The arrays are sized
 * here, but every slot starts null.
 */
package com.qo.android.am.pdflib.layout;

import java.util.Vector;

public final class Grid {
    private int columns;
    private int rows;
    public Vector<PathGroup>[] rowLists;
    public Vector<PathGroup>[] columnLists;

    public Grid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        this.rowLists = new Vector[this.rows];
        this.columnLists = new Vector[this.columns];
    }
}
