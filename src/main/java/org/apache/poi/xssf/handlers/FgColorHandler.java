/*
 * Wraps a fgColor element's attributes in an XPOIColor and sets it as the foreground color of the
 * owning pattern fill; returns null.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.xmlpull.v1.XmlPullParser;

public final class FgColorHandler extends StubHandler
{
    private final static XPOIFullName fgColorName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "fgColor");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return fgColorName;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        XPOIStubObject element = super.createObject(parser, owner);
        // The owner must be an XPOIPatternFill; any other owner makes the cast throw
        // ClassCastException.
        XPOIColor color = new XPOIColor(element);
        ((XPOIPatternFill) owner).setForegroundColor(color);
        return null;
    }
}
