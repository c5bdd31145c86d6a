/*
 * Holds a block reference with a bounding box and an index, for the layout package.
 */
package com.qo.android.am.pdflib.layout;

public final class Segment {
    Block block;
    int minX;
    int minY;
    int maxX;
    int maxY;
    int index;

    Segment() {
    }
}
