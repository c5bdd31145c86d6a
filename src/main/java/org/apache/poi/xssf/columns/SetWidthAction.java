/*
 * Sets one fixed column width on each range that ColumnRangeList.setWidth splits out, turning the
 * Integer into a Float once at construction.
 */
package org.apache.poi.xssf.columns;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheet$ColumnRange;

/* package */final class SetWidthAction implements RangeAction
{
    private final Float width;
    
    public SetWidthAction(ColumnRangeList list, Integer width)
    {
        this.width = Float.valueOf(width.floatValue());
    }
    
    public final void apply(XPOISheet$ColumnRange range)
    {
        range.setColWidth(width);
    }
}
