/*
 * Reads each is element into an XPOIInlineString and attaches it to the current cell, found
 * through the same lookup FormulaHandler uses. The string is returned as the element's object
 * either way.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.xmlpull.v1.XmlPullParser;

public final class InlineStringHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "is");

    /** {@inheritDoc} */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
        XPOIInlineString inlineString = new XPOIInlineString();
        // The string fills itself from the parser rather than from a stub made by
        // super.createObject.
        inlineString.readFromParser(xpp);
        
        // When no cell is open, the string is still built and returned, just not attached to any
        // cell.
        if (org.apache.poi.xssf.c.j.b() != null)
        {
            org.apache.poi.xssf.c.j.b().setInlineString(inlineString);
        }
        
        return inlineString;
    }
}
