/*
 * Gathers the blocks and other items of one page region and tracks their bounding box. It also
 * holds margins, a column count, a row count and an area passed in at construction.
 */
package com.qo.android.am.pdflib.layout;

import java.util.Vector;

public final class LayoutRegion {
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public Vector<Object> items = new Vector(15, 10);
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int baseline;
    public int index;
    public int columns;
    public int rows;
    public int area;

    public LayoutRegion(int x0, int y0, int x1, int y1, int baseline, int direction, int cols, int rows, int area) {
        this.minX = x0;
        this.minY = y0;
        this.maxX = x1;
        this.maxY = y1;
        this.baseline = baseline;
        this.columns = cols;
        this.rows = rows;
        this.area = area;
        this.index = -1;
    }

    public final void addBlock(Block block) {
        // The first item replaces the box given to the constructor, so the constructor's
        // coordinates last only until a block is added. addItem never widens the box. If addItem
        // runs before the first block, that block merges with the constructor box instead of
        // replacing it.
        if (this.items.isEmpty()) {
            this.minX = block.minX;
            this.minY = block.minY;
            this.maxX = block.maxX;
            this.maxY = block.maxY;
        } else {
            this.minX = Math.min(this.minX, block.minX);
            this.maxX = Math.max(this.maxX, block.maxX);
            this.minY = Math.min(this.minY, block.minY);
            this.maxY = Math.max(this.maxY, block.maxY);
        }
        this.items.addElement(block);
    }

    public final void addItem(Object item) {
        this.items.addElement(item);
    }
}
