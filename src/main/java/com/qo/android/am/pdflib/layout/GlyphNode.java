/*
 * One node of a doubly linked chain, with its own box and baseline plus the first and last Glyph
 * of its glyph chain. Column.addBlock walks the nodes through next and each node's glyphs from
 * firstGlyph.
 */
package com.qo.android.am.pdflib.layout;

public final class GlyphNode {
    public GlyphNode next = null;
    public GlyphNode prev = null;
    public Glyph firstGlyph = null;
    public Glyph lastGlyph = null;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int baseline;
    public int index;

    public GlyphNode(int x0, int y0, int x1, int y1, int baseline, int direction) {
        this.minX = x0;
        this.minY = y0;
        this.maxX = x1;
        this.maxY = y1;
        this.baseline = baseline;
        this.index = direction;
    }
}
