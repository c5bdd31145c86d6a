package org.apache.poi.hssf.record.formula.eval;

/**
 * A reference to a rectangle of cells of one sheet; a single cell reference is an area of one
 * cell. The values are read through the evaluator when asked for.
 */
public final class AreaEval implements I {

    /** Reads the value of one cell for the evaluator. */
    public interface CellSource {
        I getCellValue(int sheetIndex, int row, int column);
    }

    private final CellSource source;
    private final int sheetIndex;
    private final int firstRow;
    private final int lastRow;
    private final int firstColumn;
    private final int lastColumn;
    private final boolean singleCell;

    public AreaEval(CellSource source, int sheetIndex, int firstRow, int firstColumn, int lastRow,
            int lastColumn, boolean singleCell) {
        this.source = source;
        this.sheetIndex = sheetIndex;
        this.firstRow = Math.min(firstRow, lastRow);
        this.lastRow = Math.max(firstRow, lastRow);
        this.firstColumn = Math.min(firstColumn, lastColumn);
        this.lastColumn = Math.max(firstColumn, lastColumn);
        this.singleCell = singleCell;
    }

    public CellSource getSource() {
        return source;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    /** True for a reference written as one cell, such as A1. */
    public boolean isSingleCell() {
        return singleCell;
    }

    public int getHeight() {
        return lastRow - firstRow + 1;
    }

    public int getWidth() {
        return lastColumn - firstColumn + 1;
    }

    /** Value at a position counted from the top left cell of the area. */
    public I getRelativeValue(int rowOffset, int columnOffset) {
        return source.getCellValue(sheetIndex, firstRow + rowOffset, firstColumn + columnOffset);
    }

    public boolean contains(int row, int column) {
        return row >= firstRow && row <= lastRow && column >= firstColumn && column <= lastColumn;
    }
}
