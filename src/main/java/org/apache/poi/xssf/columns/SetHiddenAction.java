/*
 * Merges the range given at construction into each range it is applied to;
 * ColumnRangeList.addRange uses it when a new range overlaps existing ones.
 */
package org.apache.poi.xssf.columns;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheet$ColumnRange;

/* package */final class SetHiddenAction implements RangeAction
{
    private final XPOISheet$ColumnRange range;
    
    public SetHiddenAction(ColumnRangeList list, XPOISheet$ColumnRange range)
    {
        this.range = range;
    }
    
    public final void apply(XPOISheet$ColumnRange range)
    {
        range.merge(this.range);
    }
}
