package org.apache.poi.hssf.a;

/**
 * A cell comment: a text shape bound to a cell of the sheet.
 */
public final class b extends org.apache.poi.hssf.usermodel.k {
    private int row;
    private int column;
    private String author = "";

    public b(int row, int column) {
        super((org.apache.poi.hssf.usermodel.G) null, (org.apache.poi.hssf.usermodel.c) null);
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** Moves the comment to another row. */
    public void setRow(int row) {
        this.row = row;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author == null ? "" : author;
    }
}
