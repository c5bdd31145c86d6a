/*
 * A mutable pair of integer x and y coordinates.
 */
package com.qo.android.am.pdflib.layout;

public final class IntPoint {
    public int x;
    public int y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
