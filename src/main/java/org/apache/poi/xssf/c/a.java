/*
 * Takes the value h gives for activeCell on a selection element, defaulting to A1, converts it to
 * row and column indices one lower than the formatter reports, and sets them as the active cell on
 * the sheet that F() yields for the parent. No node is kept, because null is returned.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class a extends org.apache.poi.commonxml.b.e
{
    private static XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "selection");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject xpoiStubObject)
    {
        String value = super.newNode(xmlPullParser, xpoiStubObject).h("activeCell");
        // A missing activeCell falls back to A1, so a selection without one still marks a cell.
        String cellRef = value == null ? "A1" : value;
        if (xpoiStubObject != null)
        {
            // If the formatter counts from 1, then A1 gives row 0 and column 0, and C5 gives row 4
            // and column 2.
            int rowNameToIndex = ValueFormatter.rowNameToIndex(cellRef) - 1;
            int columnNameToIndex = ValueFormatter.columnNameToIndex(cellRef) - 1;
            // Nothing is set unless F() yields an XPOISheet; otherwise the computed indices are
            // discarded.
            if (xpoiStubObject.F() != null && (xpoiStubObject.F() instanceof XPOISheet))
            {
                XPOISheet xSheet = (XPOISheet) xpoiStubObject.F();
                // The cast to short keeps column indices up to 32767 unchanged.
                xSheet.setActiveColumn((short) columnNameToIndex);
                xSheet.setActiveRow(rowNameToIndex);
            }
        }
        return null;
    }
}
