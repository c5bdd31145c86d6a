/*
 * Comparator that ranks a row's cells by the row and column parsed from the reference each cell
 * returns from e(rowIndex).
 */
package org.apache.poi.xssf.b;

import java.util.Comparator;

import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.xssf.usermodel.XPOIRow;

// Orders the cells of a row by row index, then by column index
final class f implements Comparator {

    /**
     * Row whose index is passed to each cell's e() when its reference is formed; the outer e
     * instance is not kept.
     */
    private XPOIRow a_3;

    f(e outer, XPOIRow row) {
        this.a_3 = row;
    }

    @Override
    public final int compare(Object c1, Object c2) {
        b_2 cell1 = (b_2)c1;
        b_2 cell2 = (b_2)c2;

        // Null cells are rejected rather than sorted to either end.
        if(cell1 == null || cell2 == null) {
            throw new IllegalArgumentException(
                "One of the arguments of compared is null!!");
        }
        int i1 = 
            ValueFormatter.columnNameToIndex(((org.apache.poi.xssf.usermodel.XPOICell) cell1).e(this.a_3.getRowIndex()));
        int r1 =
            ValueFormatter.rowNameToIndex(((org.apache.poi.xssf.usermodel.XPOICell) cell1).e(this.a_3.getRowIndex()));

        int i2 = 
            ValueFormatter.columnNameToIndex(((org.apache.poi.xssf.usermodel.XPOICell) cell2).e(this.a_3.getRowIndex()));
        int r2 =
            ValueFormatter.rowNameToIndex(((org.apache.poi.xssf.usermodel.XPOICell) cell2).e(this.a_3.getRowIndex()));

        // Rows decide first, and columns only break ties. For example, columns 2 and 5 in the same
        // row give -3, so the first cell sorts earlier.
        return (r1 == r2) ? i1 - i2 : r1 - r2;
    }
}
