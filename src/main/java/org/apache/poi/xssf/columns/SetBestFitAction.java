/*
 * Sets the hidden flag on each range it is applied to; ColumnRangeList passes true from setHidden
 * and false from setBestFit.
 */
package org.apache.poi.xssf.columns;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheet$ColumnRange;

/* package */final class SetBestFitAction implements RangeAction
{
    private final Boolean hidden;
    
    public SetBestFitAction(ColumnRangeList list, Boolean hidden)
    {
        this.hidden = hidden;
    }
    
    public final void apply(XPOISheet$ColumnRange range)
    {
        range.setHidden(hidden);
    }
}
