/*
 * Collects draw items into one sector and grows its bounding box from each item's bounds.
 * Separator rectangles are kept in a separate list, created on first use, and never change the
 * box.
 */
package com.qo.android.am.pdflib.layout;

import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public final class Sector {
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public Vector<DrawItem> items = new Vector(5, 5);
    public Vector<XYRect> separators;

    public final void addItem(DrawItem item) {
        if (this.items.isEmpty()) {
            this.minX = item.bounds.x;
            this.minY = item.bounds.y;
            this.maxX = item.bounds.x + item.bounds.width;
            this.maxY = item.bounds.y + item.bounds.height;
        } else {
            this.minX = Math.min(this.minX, item.bounds.x);
            this.minY = Math.min(this.minY, item.bounds.y);
            this.maxX = Math.max(this.maxX, item.bounds.x + item.bounds.width);
            this.maxY = Math.max(this.maxY, item.bounds.y + item.bounds.height);
        }

        this.items.addElement(item);
    }

    public final void addSeparator(int x0, int x1, int y) {
        if (this.separators == null) {
            this.separators = new Vector(3, 3);
        }

        // Each separator is a band 2 units tall starting one unit below y. For example,
        // addSeparator(10, 50, 20) stores x 10, y 21, width 40, height 2.
        XYRect r = new XYRect(x0, y + 1, x1 - x0, 2);
        this.separators.addElement(r);
    }
}
