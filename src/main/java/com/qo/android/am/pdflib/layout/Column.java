/*
 * Groups page content into one column. Sectors widen the column's bounding box, while blocks and
 * lines are only appended to the shared items list. Before a block is stored, every glyph in it
 * gets scaled coordinates from the column's scale ratio and offsets. These start at 1/1 and 0, so
 * callers must set them before addBlock to get anything other than the identity mapping.
 */
package com.qo.android.am.pdflib.layout;

import java.util.Vector;

public final class Column {
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int index;
    public int sectorIndex;
    public Vector<Object> items;
    public int scaleX;
    public int scaleY;
    public int offsetX;
    public int offsetY;
    /** 1 text (sectors), 2 lines, 3 images. */
    public int type;
    /** Background colour of the column (0xRRGGBB). */
    public int color = 0xFFFFFF;

    public Column(int index, int sectorIndex) {
        this.index = index;
        this.sectorIndex = sectorIndex;
        this.items = new Vector(15, 10);
        this.scaleX = 1;
        this.scaleY = 1;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public final void addSector(Sector sector) {
        // The first item sets the box outright instead of merging it with the default zeros.
        // Blocks and lines already in items also count as non-empty, so a sector added after them
        // merges with whatever box is already there.
        if (this.items.isEmpty()) {
            this.minX = sector.minX;
            this.minY = sector.minY;
            this.maxX = sector.maxX;
            this.maxY = sector.maxY;
        } else {
            this.minX = Math.min(this.minX, sector.minX);
            this.minY = Math.min(this.minY, sector.minY);
            this.maxX = Math.max(this.maxX, sector.maxX);
            this.maxY = Math.max(this.maxY, sector.maxY);
        }

        this.items.addElement(sector);
    }

    // Computes the scaled coordinates of every glyph in the block before adding it
    public final void addBlock(Block block) {
        GlyphNode node = block.firstNode;

        while(true) {
            Glyph glyph;
            do {
                if (node == null) {
                    this.items.addElement(block);
                    return;
                }

                for(glyph = node.firstGlyph; glyph != null; glyph = glyph.next) {
                    // Both axes use scaleX/scaleY, and the multiplication comes before the integer
                    // division. For example, minX 5 with a scale of 3/2 and offsetX 10 gives 15 /
                    // 2 + 10 = 17.
                    glyph.scaledMinX = glyph.minX * this.scaleX / this.scaleY + this.offsetX;
                    glyph.scaledMinY = glyph.minY * this.scaleX / this.scaleY + this.offsetY;
                    glyph.scaledMaxX = glyph.maxX * this.scaleX / this.scaleY + this.offsetX;
                    glyph.scaledMaxY = glyph.maxY * this.scaleX / this.scaleY + this.offsetY;
                }

                node = node.next;
            } while(true);
        }
    }

    public final void addLine(PathGroup line) {
        this.items.addElement(line);
    }
}
