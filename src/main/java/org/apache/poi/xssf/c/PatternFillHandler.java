/*
 * Handles the spreadsheetml patternFill element: each one becomes a pattern fill object read from
 * the parser, which is attached to the enclosing fill and returned as the new node.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.xmlpull.v1.XmlPullParser;

public final class PatternFillHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "patternFill");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject xpoiStubObject)
    {
        XPOIPatternFill xPatternFill = new XPOIPatternFill(xmlPullParser);
        ((XPOIFill) xpoiStubObject).a(xPatternFill);
        return xPatternFill;
    }
}
