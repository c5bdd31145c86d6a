package org.apache.poi.xssf.columns;

import org.apache.poi.ssf.o;

/**
 * Moves a protected sheet's first visible column or row after a shift. Unprotected sheets are left
 * unchanged.
 */
public final class ColumnShifter
{
    
    private final o sheet;
    
    public ColumnShifter(o sheet)
    {
        this.sheet = sheet;
    }
    
    /**
     * Shifts the columns right or left starting from the given column
     * 
     * @param column the column we are going to start
     *               shifting with
     * @param value the number of columns we are going to
     *              shift left or right
     */
    
        public final void shiftRight (int column, int value)
        {
            int firstVisibleCol;
            boolean startedScroll = false;
            
            if (sheet.C()) {
                // get the first visible column of the sheet
                firstVisibleCol = sheet.s().getStart();
                // For a negative value, a shift that starts at the first visible column counts;
                // for other values, only one that starts before it.
                if (value < 0)
                    startedScroll = (column <= firstVisibleCol );
                else
                    startedScroll = (column < firstVisibleCol );
                // Example: first visible column 5, shifted at column 2 by -3, gives 2. A shift by
                // -7 gives -2, which is clamped to 1.
                if (startedScroll && firstVisibleCol > 0) {
                    firstVisibleCol += value; 
                    // values that are not positive are clamped to 1
                    sheet.l(firstVisibleCol > 0 ? firstVisibleCol : 1);
                    sheet.n(firstVisibleCol > 0 ? firstVisibleCol : 1);
                }
            }
        }
    
    /**
     * Follows the same rule as shiftRight, applied to the first visible row.
     */
    public final void shiftLeft(int column, int value)
    {
        int firstVisibleRow;
        boolean startedScroll = false;
        
        if (sheet.C()) {
            // get the first visible row of the sheet
            firstVisibleRow = sheet.s().getEnd();
            if (value < 0)
                startedScroll = (column <= firstVisibleRow);
            else
                startedScroll = (column < firstVisibleRow);
            if (startedScroll && firstVisibleRow > 0) {
                firstVisibleRow += value;
                // values that are not positive are clamped to 1
                sheet.k(firstVisibleRow > 0 ? firstVisibleRow : 1);
                sheet.m(firstVisibleRow > 0 ? firstVisibleRow : 1);
            }
        }
    }
}
