/*
 * Mutable bean describing one shape by an index, a type string and an Android Rect of bounds. The
 * bounds start as an empty Rect, and setBounds replaces that reference rather than copying into
 * it.
 */
package org.apache.poi.xslf.shape;

import android.graphics.Rect;

public class ShapeData {

    private int index;
    private String type;
    private Rect bounds = new Rect();

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
