/*
 * Turns each spreadsheetml col element into a column range and adds it to the sheet through
 * addColumnRange. The 1-based min and max become 0-based start and end columns, the width falls
 * back to the sheet default when absent, and hidden, style and outlineLevel are copied only when
 * present. createObject returns null, so nothing is kept as a parsed object. setSheet must be
 * called before the first col element.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheet$ColumnRange;
import org.xmlpull.v1.XmlPullParser;

public final class ColElementHandler extends StubHandler
{
    private final static XPOIFullName colName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "col");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return colName;
    }
    
    private XPOISheet sheet;
    /**
     * Holds the value from the most recent col element only; each call to createObject overwrites
     * it.
     */
    private String outlineLevel;
    
    /**
     * Must be called before createObject, which reads this sheet's default width and adds the
     * range to it.
     */
    public final void setSheet(XPOISheet sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        XPOIStubObject element = super.createObject(parser, owner);
        
        // Both min and max must be present and numeric; a missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        int min = Integer.parseInt(element.getAttribute("min"));
        int max = Integer.parseInt(element.getAttribute("max"));
        outlineLevel = element.getAttribute("outlineLevel");
        
        // convert to 0-based representation
        min = min - 1;
        // Example: min 1 and max 3 give a range over columns 0 to 2.
        max = max - 1;
        float width;
        // Read before the width check, so the sheet must be set even when the element has its own
        // width.
        float sheetDefaultColumnWidth = sheet.getDefaultColumnWidth();
        if (element.hasAttribute("width")) {
            width = Float.parseFloat(element.getAttribute("width"));
        } else {
            width = sheetDefaultColumnWidth;
        }
        
        XPOISheet$ColumnRange range = new XPOISheet$ColumnRange(min, max, width);
        
        // get the hidden value to check if the column is hidden
        String hidden = element.getAttribute("hidden");
        if (hidden != null) {
            boolean hiddenBoolean = android.support.v4.content.a.u(hidden);
            range.setHidden(Boolean.valueOf(hiddenBoolean));
        }
        
        String style = element.getAttribute("style");
        
        if (style != null) {
            // A non-numeric style throws NumberFormatException; the same holds for outlineLevel
            // below.
            range.setStyleID(Integer.parseInt(style));
        }
        
        if (outlineLevel != null) {
            range.setOutlineLevelCol(Integer.parseInt(outlineLevel));
        }
        
        sheet.addColumnRange(range);
        
        return null;
    }
}
