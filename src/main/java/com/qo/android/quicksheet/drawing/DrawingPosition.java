package com.qo.android.quicksheet.drawing;

/**
 * A point of a drawing object on a sheet, in pixels of the sheet at zoom 1.
 */
public final class DrawingPosition {
    private final int sheetIndex;
    private final int x;
    private final int y;

    public DrawingPosition(int sheetIndex, int x, int y) {
        this.sheetIndex = sheetIndex;
        this.x = x;
        this.y = y;
    }

    public final int getSheetIndex() {
        return sheetIndex;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getLeft() {
        return x;
    }

    public final int getTop() {
        return y;
    }
}
