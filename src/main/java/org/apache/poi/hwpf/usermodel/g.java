package org.apache.poi.hwpf.usermodel;

/**
 * Paragraph properties (PAP) of the binary format, filled from a style and the paragraph's sprms.
 */
public final class g extends org.apache.poi.hwpf.model.types.c implements Cloneable {

    private int[] cellEdges;

    public g() {
    }

    /** The edges of a table row's cells in twips (from the row end's sprmTDefTable), or null. */
    public int[] getCellEdges() {
        return cellEdges;
    }

    public void setCellEdges(int[] edges) {
        cellEdges = edges;
    }

    @Override
    public g clone() {
        try {
            return (g) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
