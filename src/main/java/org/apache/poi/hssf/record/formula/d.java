/*
 * A sheet-qualified area token: its eight area arguments go to the superclass, and it adds a sheet
 * index that can be changed in place; TokenReader builds it for id 0x3B and TokenWriter writes
 * that index first.
 */
package org.apache.poi.hssf.record.formula;

/** A rectangle of cells of a named sheet, such as Sheet2!A1:B3. */
public final class d extends j {
    private int sheetIndex;

    public d(int firstRow, int lastRow, int firstColumn, int lastColumn, boolean firstRowRelative,
            boolean lastRowRelative, boolean firstColumnRelative, boolean lastColumnRelative, int sheetIndex) {
        super(firstRow, lastRow, firstColumn, lastColumn, firstRowRelative, lastRowRelative,
                firstColumnRelative, lastColumnRelative);
        this.sheetIndex = sheetIndex;
    }

    /** Index of the sheet referred to. */
    public final int b() {
        return sheetIndex;
    }

    public final void a(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /**
     * Builds a new d, so changing the copy's sheet leaves this token as it was.
     */
    @Override
    public S copy() {
        return new d(f(), g(), a(), e(), isFirstRowRelative(), isLastRowRelative(), isFirstColRelative(),
                isLastColRelative(), sheetIndex);
    }
}
