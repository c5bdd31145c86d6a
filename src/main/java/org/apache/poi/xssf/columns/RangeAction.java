/*
 * One change applied to each column range that ColumnRangeList.splitRanges cuts out.
 */
package org.apache.poi.xssf.columns;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheet$ColumnRange;

/* package */interface RangeAction
{
    public void apply(XPOISheet$ColumnRange range);
}
