/*
 * Describes one glyph: its box and baseline in page coordinates, two char tags, the DrawItem it
 * came from, and a scaled box that Column.addBlock fills in. next and prev chain the glyphs inside
 * a GlyphNode.
 */
package com.qo.android.am.pdflib.layout;

import com.qo.android.am.pdflib.render.DrawItem;

public final class Glyph {
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int baseline;
    public char flag;
    public char kind;
    public DrawItem item;
    public int index;
    public int scaledMinX;
    public int scaledMinY;
    public int scaledMaxX;
    public int scaledMaxY;
    public int weight;
    public Glyph next = null;
    public Glyph prev = null;

    public Glyph(int x0, int y0, int x1, int y1, int baseline, char flag, char kind, DrawItem item) {
        this.minX = x0;
        this.minY = y0;
        this.maxX = x1;
        this.maxY = y1;
        this.baseline = baseline;
        this.flag = flag;
        this.kind = kind;
        this.item = item;
        int stateIndex = item.key.version;
    }
}
